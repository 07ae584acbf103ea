#!/usr/bin/env python3
"""Stand-in for the Horizon launcher (a sign-in service and a program this machine lacks).

It serves the pipe that HorizonLobbyPipe opens. On Linux the name "\\\\.\\pipe\\horizon-login-<32 hex>"
is a relative file name, so a raw pseudo-terminal is linked at that name in the working directory
and carries the request and the answer both ways. Each request is read as writeRequest frames it
("HLG1", version 3, the 64-hex challenge, a 2-byte length, the login bytes); the answer is framed as
readProof reads it (a 4-byte length, then the proof). The password the launcher was started with
gives a proof of three base64url segments that names the challenge; any other gives length 0.

    python3 stubs/horizon_launcher.py PASSWORD [horizon-login-<32 hex>]

It prints the HORIZON_LOGIN_PIPE value to use and serves until it is stopped.
"""
import base64
import hashlib
import hmac
import os
import pty
import secrets
import signal
import struct
import sys
import tty


def read(fd, size):
    data = b""
    while len(data) < size:
        data += os.read(fd, size - len(data))
    return data


def segment(data):
    return base64.urlsafe_b64encode(data).rstrip(b"=")


def serve(fd, password):
    header, version = struct.unpack(">IB", read(fd, 5))
    challenge = read(fd, 64)
    (length,) = struct.unpack(">H", read(fd, 2))
    login = read(fd, length)
    proof = b""
    if header == 0x484C4731 and version == 3 and hmac.compare_digest(login, password):
        mac = hmac.new(password, challenge, hashlib.sha256).digest()
        proof = b".".join([segment(b"HLG1"), segment(challenge), segment(mac)])
    os.write(fd, struct.pack(">I", len(proof)) + proof)


def main():
    if len(sys.argv) not in (2, 3):
        sys.exit(__doc__)
    password = sys.argv[1].encode("utf-8")
    name = sys.argv[2] if len(sys.argv) == 3 else "horizon-login-" + secrets.token_hex(16)
    link = "\\\\.\\pipe\\" + name
    master, slave = pty.openpty()
    tty.setraw(slave)
    if os.path.lexists(link):
        os.remove(link)
    os.symlink(os.ttyname(slave), link)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print("HORIZON_LOGIN_PIPE=" + name, flush=True)
    try:
        while True:
            serve(master, password)
    except KeyboardInterrupt:
        pass
    finally:
        os.remove(link)


if __name__ == "__main__":
    main()
