package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for the account library (not served): the signed-in account. */
public record GameProfile(UUID id, String name) { }
