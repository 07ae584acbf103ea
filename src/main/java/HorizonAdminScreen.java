import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class HorizonAdminScreen extends gsb {
   private static final AtomicLong KEYS = new AtomicLong();
   private final JsonObject challenge;
   private final List<Hit> controls = new ArrayList<>();
   private amo texture;
   private double scale;
   private int left;
   private int top;
   private int width;
   private int height;
   private boolean logged;
   private boolean busy;
   private boolean autoSearch;
   private boolean remember = HorizonAdminRemember.load() != null;
   private long authenticatedAt;
   private int tab;
   private int page;
   private int unit;
   private int inventorySlot = -1;
   private int depot;
   private int depotSlot = -1;
   private JsonObject snapshot;
   private JsonObject confirmation;
   private JsonObject detail;
   private JsonObject market;
   private JsonObject marketConfirmation;
   private String marketSku = "";
   private String marketPrice = "";
   private String marketReason = "";
   private int marketPage;
   private boolean marketMode;
   private boolean marketHistory;
   private boolean marketEnabled;
   private boolean auctionMode;
   private JsonObject auctionData;
   private JsonObject auctionDetail;
   private String auctionFilter = "";
   private int auctionPage;
   private long auctionRequest;
   private String query = "";
   private String status = "";
   private String reason = "";
   private String material = "";
   private String count = "1";
   private String currency = "gold";
   private String direction = "add";
   private String amount = "";
   private String walletReason = "";
   private String duration = "30";
   private String action = "mute";
   private gjn marketPriceInput;
   private gjn marketReasonInput;
   private gjn id;
   private gjn password;
   private gjn search;
   private gjn minutes;
   private gjn reasonInput;
   private gjn newMaterial;
   private gjn newCount;
   private gjn valueInput;
   private gjn walletReasonInput;
   private boolean expanded;
   private boolean hcWallet;
   private boolean networkModeration;
   private JsonObject health;
   private JsonObject editConfirmation;
   private JsonArray names = new JsonArray();
   private boolean showSuggestions;
   private long suggestAt;
   private static final String[] UNITS = new String[]{"Dakika", "Saat", "Gün"};

   public HorizonAdminScreen(JsonObject challenge) {
      super(yh.b("Horizon Yönetim"));
      this.challenge = challenge;
      this.status = challenge.has("error") ? HorizonAdminPainter.str(challenge, "error") : "Yönetici ID ve panel şifrenle giriş yap.";
   }

   private int size(int value) {
      return Math.max(1, (int)Math.round(value * this.scale));
   }

   private int screenX(int value) {
      return this.left + (int)Math.round(value * this.scale);
   }

   private int screenY(int value) {
      return this.top + (int)Math.round(value * this.scale);
   }

   protected void bg_() {
      this.release();
      this.controls.clear();
      this.marketReasonInput = this.marketPriceInput = this.reasonInput = this.minutes = this.search = this.password = this.id = null;
      this.walletReasonInput = this.valueInput = this.newCount = this.newMaterial = null;
      this.scale = Math.min(Math.max(1, this.o - 16) / (double)HorizonAdminPainter.W, Math.max(1, this.p - 16) / (double)HorizonAdminPainter.H);
      this.width = (int)(HorizonAdminPainter.W * this.scale);
      this.height = (int)(HorizonAdminPainter.H * this.scale);
      this.left = (this.o - this.width) / 2;
      this.top = (this.p - this.height) / 2;
      this.add(HorizonAdminPainter.CLOSE, "Kapat", this::aX_);
      if (!this.logged) {
         this.id = this.field(new HorizonAdminPainter.Box(526, 405, 388, 26), "Yönetici ID", 16, "34");
         this.password = this.field(new HorizonAdminPainter.Box(526, 504, 388, 26), "Panel şifresi", 128, "");
         // Render the password masked with asterisks
         this.password.a((gjn.a) (text, cursor) -> bfr.forward("*".repeat(text.length()), zf.a));
         this.add(HorizonAdminPainter.REMEMBER, "Beni hatırla · 7 gün", () -> {
            this.remember = !this.remember;
            this.changed();
         });
         this.add(HorizonAdminPainter.LOGIN, "Yönetici girişi", this::login);
      } else {
         this.add(HorizonAdminPainter.FORGET, "Bu cihazı unut ve çıkış yap", () -> {
            HorizonAdminClient.forget();
            n.a((gsb) null);
         });

         for (int index = 0; index < (this.expanded ? HorizonAdminPainter.TABS.length : 8); index++) {
            int tabIndex = index;
            this.add(HorizonAdminPainter.tab(index), HorizonAdminPainter.TABS[index], () -> this.changeTab(tabIndex));
         }

         this.add(HorizonAdminMarket.MODE, "Market / Oyuncu paneli", () -> {
            this.marketMode = !this.marketMode;
            this.marketConfirmation = null;
            this.hideSuggestions();
            if (this.marketMode && this.market == null) {
               this.fetchMarket();
            } else {
               this.rebuild();
            }
         });
         if (this.marketMode) {
            this.buildMarket();
         } else if (this.tab == 2 && this.auctionMode) {
            this.buildAuctions();
         } else if (this.tab == 8) {
            this.buildHealth();
            this.sync();
         } else {
            this.search = this.field(new HorizonAdminPainter.Box(586, 153, 490, 27), "Oyuncu ID veya nick", 16, this.query);
            this.search.c(yh.b("Hesap ID veya nick…"));
            this.search.b(this::searchChanged);
            this.add(HorizonAdminPainter.SEARCH_BUTTON, "Oyuncuyu Ara", this::search);
            if (this.tab == 2) {
               this.add(HorizonAdminAuctions.TRADE, "İkili Ticaret", () -> {
                  this.auctionMode = false;
                  this.rebuild();
               });
               this.add(HorizonAdminAuctions.AUCTION, "Açık Artırma Geçmişi", () -> {
                  this.auctionMode = true;
                  this.auctionPage = 0;
                  this.fetchAuctions(null);
               });
            }

            if (this.snapshot != null && this.snapshot.has("account")) {
               if (this.tab == 0) {
                  for (int index = 0; index < 5; index++) {
                     int button = index;
                     this.add(
                        HorizonAdminPainter.action(index),
                        new String[]{"Ticaret Geçmişi", "Depolar", "Ban ve Susturma", "Envanter", "Yenile"}[index],
                        () -> {
                           if (button == 4) {
                              this.request("refresh");
                           } else {
                              this.changeTab(new int[]{2, 3, 4, 1}[button]);
                           }
                        }
                     );
                  }
               }

               if (this.tab == 2) {
                  JsonArray trades = HorizonAdminPainter.array(this.snapshot, "trades");
                  if (trades != null) {
                     for (int row = 0; row < trades.size(); row++) {
                        String tradeId = trades.get(row).getAsJsonObject().get("id").getAsString();
                        this.add(new HorizonAdminPainter.Box(1118, 380 + row * 48, 224, 36), "Ticaret ayrıntısı", () -> {
                           JsonObject object = this.message("trade_detail");
                           object.addProperty("trade", tradeId);
                           HorizonAdminClient.send(object);
                        });
                     }
                  }
               }

               if (this.tab == 2 || this.tab == 7) {
                  this.add(new HorizonAdminPainter.Box(1032, 797, 140, 42), "Önceki sayfa", () -> {
                     if (this.page > 0) {
                        this.page--;
                        this.request(this.tab == 2 ? "trades" : "audit");
                     }
                  });
                  this.add(new HorizonAdminPainter.Box(1202, 797, 140, 42), "Sonraki sayfa", () -> {
                     this.page++;
                     this.request(this.tab == 2 ? "trades" : "audit");
                  });
               }

               if (this.tab == 3) {
                  this.buildDepots();
               }

               if (this.tab == 1 && this.expanded && this.snapshot.has("inventory_revision")) {
                  this.buildInventory();
               }

               if (this.tab == 5 && this.expanded) {
                  this.buildWallet();
               }

               if (this.tab == 4) {
                  for (int index = 0; index < 5; index++) {
                     String actionName = new String[]{"ban", "mute", "unban", "unmute", "kick"}[index];
                     this.add(new HorizonAdminPainter.Box(302 + index * 210, 331, 194, 48), actionName, () -> {
                        this.action = actionName;
                        this.changed();
                     });
                  }

                  this.minutes = this.field(new HorizonAdminPainter.Box(318, 462, 160, 26), "Ceza süresi", 7, this.duration);
                  this.minutes.a((Predicate<String>) text -> text.matches("[0-9]*"));
                  this.minutes.b(value -> this.duration = value);
                  this.add(new HorizonAdminPainter.Box(510, 449, 190, 48), "Süre birimi", () -> {
                     this.unit = (this.unit + 1) % 3;
                     this.changed();
                  });
                  this.add(new HorizonAdminPainter.Box(722, 449, 212, 48), "Süresiz", () -> {
                     this.duration = "0";
                     this.minutes.a("0");
                     this.changed();
                  });
                  this.reasonInput = this.field(new HorizonAdminPainter.Box(318, 590, 1005, 27), "Ceza gerekçesi", 160, this.reason);
                  this.reasonInput.b(value -> this.reason = value);
                  this.add(new HorizonAdminPainter.Box(1005, 681, 337, 52), "İşlemi Kontrol Et", this::prepare);
               }

               if (this.confirmation != null) {
                  this.add(new HorizonAdminPainter.Box(496, 558, 292, 50), "Vazgeç", () -> {
                     this.confirmation = null;
                     this.rebuild();
                  }).modal = true;
                  this.add(new HorizonAdminPainter.Box(810, 558, 326, 50), "Onayla ve Uygula", () -> {
                     JsonObject object = this.message("confirm");
                     object.addProperty("confirmation", this.confirmation.get("confirmation").getAsString());
                     HorizonAdminClient.send(object);
                     this.confirmation = null;
                     this.status = "İşlem uygulanıyor…";
                     this.rebuild();
                  }).modal = true;
               }

               if (this.detail != null) {
                  this.add(new HorizonAdminPainter.Box(1090, 743, 234, 44), "Ayrıntıyı kapat", () -> {
                     this.detail = null;
                     this.rebuild();
                  }).modal = true;
               }

               if (this.editConfirmation != null) {
                  this.add(HorizonAdminPainter.EDIT_CANCEL, "Vazgeç", () -> {
                     this.editConfirmation = null;
                     this.rebuild();
                  }).modal = true;
                  this.add(HorizonAdminPainter.EDIT_CONFIRM, "Onayla ve Uygula", this::confirmEdit).modal = true;
               }

               this.sync();
            }
         }
      }
   }

   private gjn field(HorizonAdminPainter.Box box, String label, int maxLength, String value) {
      gjn input = new gjn(this.q, this.screenX(box.x()), this.screenY(box.y()), this.size(box.w()), this.size(box.h()), yh.b(label));
      input.d(false);
      input.k(maxLength);
      input.a(value);
      this.c(input);
      return input;
   }

   private Hit add(HorizonAdminPainter.Box box, String label, Runnable runnable) {
      Hit hit = new Hit(
         this.screenX(box.x()), this.screenY(box.y()), this.size(box.w()), this.size(box.h()), label, button -> runnable.run()
      );
      this.controls.add(hit);
      this.c(hit);
      return hit;
   }

   private void sync() {
      boolean modalOpen = this.confirmation != null || this.editConfirmation != null || this.detail != null || this.marketConfirmation != null || this.auctionDetail != null;

      for (Hit hit : this.controls) {
         hit.k = !this.busy && (hit.modal || !modalOpen);
      }

      for (gjn input : new gjn[]{
         this.id,
         this.password,
         this.search,
         this.minutes,
         this.reasonInput,
         this.marketPriceInput,
         this.marketReasonInput,
         this.newMaterial,
         this.newCount,
         this.valueInput,
         this.walletReasonInput
      }) {
         if (input != null) {
            input.k = !this.busy && !modalOpen;
         }
      }
   }

   private void changed() {
      this.release();
      this.sync();
   }

   private void rebuild() {
      this.t();
      this.bg_();
   }

   private JsonObject message(String op) {
      JsonObject object = new JsonObject();
      object.addProperty("op", op);
      return object;
   }

   private void request(String op) {
      JsonObject object = this.message(op);
      object.addProperty("page", this.page);
      HorizonAdminClient.send(object);
      this.status = "Kayıtlar okunuyor…";
      this.changed();
   }

   private void changeTab(int tab) {
      this.auctionMode = false;
      this.auctionDetail = null;
      this.marketMode = false;
      this.marketConfirmation = null;
      this.tab = tab;
      this.page = 0;
      this.depotSlot = -1;
      this.confirmation = null;
      this.editConfirmation = null;
      this.detail = null;
      this.hideSuggestions();
      this.rebuild();
      if (tab == 8) {
         this.request("health_read");
      } else if ((tab == 2 || tab == 7) && this.snapshot != null) {
         this.request(tab == 2 ? "trades" : "audit");
      }
   }

   private void search() {
      if (this.query.strip().isEmpty()) {
         this.status = "Oyuncu ID’sini veya nickini yaz.";
         this.changed();
      } else {
         this.snapshot = null;
         this.confirmation = null;
         this.editConfirmation = null;
         this.detail = null;
         this.depotSlot = -1;
         this.inventorySlot = -1;
         this.depot = 0;
         this.material = "";
         this.count = "1";
         this.amount = "";
         this.walletReason = "";
         this.hideSuggestions();
         this.tab = 0;
         this.page = 0;
         JsonObject object = this.message("search");
         object.addProperty("query", this.query.strip());
         HorizonAdminClient.send(object);
         this.status = "Hesap ve oyun kayıtları okunuyor…";
         this.rebuild();
      }
   }

   private void searchChanged(String query) {
      this.query = query;
      this.names = new JsonArray();
      this.showSuggestions = this.expanded && query.strip().matches("[A-Za-z0-9_]{1,16}");
      // Ask for name suggestions after a short typing pause
      this.suggestAt = this.showSuggestions ? System.nanoTime() + 250000000L : 0L;
      this.changed();
   }

   private void hideSuggestions() {
      this.suggestAt = 0L;
      this.showSuggestions = false;
      this.names = new JsonArray();
   }

   private void buildHealth() {
      this.add(HorizonAdminPainter.HEALTH_REFRESH, "Sağlığı yeniden ölç", () -> this.request("health_read"));
      JsonArray rows = HorizonAdminPainter.array(this.health, "rows");
      if (rows != null) {
         for (int index = 0; index < rows.size(); index++) {
            JsonObject row = rows.get(index).getAsJsonObject();
            if (row.has("action")) {
               this.add(HorizonAdminPainter.healthAction(index), HorizonAdminPainter.str(row, "button"), () -> {
                  JsonObject object = this.message("health_repair");
                  object.add("action", row.get("action"));
                  HorizonAdminClient.send(object);
                  this.status = "İşlem uygulanıyor…";
                  this.changed();
               });
            }
         }
      }
   }

   private void buildInventory() {
      for (int index = 0; index < 41; index++) {
         int slot = index;
         this.add(HorizonAdminPainter.inventorySlot(index), "Envanter yuvası", () -> {
            this.inventorySlot = slot;
            this.rebuild();
         });
      }

      this.add(HorizonAdminPainter.INV_CLEAR, "Envanteri temizle", () -> this.prepareInventory("clear"));
      if (this.inventorySlot >= 0) {
         if (HorizonAdminPainter.inventoryItem(this.snapshot, this.inventorySlot).has("material")) {
            this.add(HorizonAdminPainter.INV_REMOVE, "Eşyayı kaldır", () -> this.prepareInventory("remove"));
         } else if (this.inventorySlot < 36) {
            this.newMaterial = this.field(HorizonAdminPainter.INV_MATERIAL, "Minecraft eşya kimliği", 90, this.material);
            this.newMaterial.c(yh.b("Örn. minecraft:stone"));
            this.newMaterial.b(value -> this.material = value);
            this.newCount = this.field(HorizonAdminPainter.INV_COUNT, "Adet", 3, this.count);
            this.newCount.b(value -> this.count = value);
            this.add(HorizonAdminPainter.INV_ADD, "Eşya ekle", () -> this.prepareInventory("add"));
         }
      }
   }

   private void prepareInventory(String action) {
      JsonObject object = this.message("inventory_prepare");
      object.addProperty("action", action);
      object.addProperty("slot", this.inventorySlot);
      object.add("revision", this.snapshot.get("inventory_revision"));
      if (!action.equals("add") || this.addMaterial(object)) {
         HorizonAdminClient.send(object);
         this.busy = true;
         this.status = "Envanter işlemi kontrol ediliyor…";
         this.changed();
      }
   }

   private void buildDepots() {
      for (int index = 0; index < HorizonAdminPainter.DEPOT_KEYS.length; index++) {
         int depotIndex = index;
         this.add(HorizonAdminPainter.depotTab(index), HorizonAdminPainter.DEPOT_NAMES[index], () -> {
            this.depot = depotIndex;
            this.setDepotPage(0);
         });
      }

      this.add(HorizonAdminPainter.DEPOT_REFRESH, "Depoları yenile", () -> {
         this.busy = true;
         this.request("refresh");
      });
      if (this.snapshot.has(HorizonAdminPainter.DEPOT_KEYS[this.depot])) {
         if (this.page > 0) {
            this.add(HorizonAdminPainter.DEPOT_PREV, "Önceki depo sayfası", () -> this.setDepotPage(this.page - 1));
         }

         if (this.page + 1 < HorizonAdminPainter.depotPages(this.depot)) {
            this.add(HorizonAdminPainter.DEPOT_NEXT, "Sonraki depo sayfası", () -> this.setDepotPage(this.page + 1));
         }

         if (this.snapshot.has(HorizonAdminPainter.depotRevision(this.depot))) {
            for (int index = 0; index < HorizonAdminPainter.depotSlots(this.depot); index++) {
               int slot = index;
               this.add(HorizonAdminPainter.depotSlot(index), "Depo yuvası " + (this.page * 54 + index + 1), () -> {
                  this.depotSlot = slot;
                  this.rebuild();
               });
            }

            if (this.depotSlot >= 0) {
               if (HorizonAdminPainter.depotItem(this.snapshot, this.depot, this.page, this.depotSlot).has("material")) {
                  this.add(HorizonAdminPainter.DEPOT_REMOVE, "Eşyayı kaldır", () -> this.prepareDepot("remove"));
               } else {
                  this.newMaterial = this.field(HorizonAdminPainter.DEPOT_MATERIAL, "Minecraft eşya kimliği", 90, this.material);
                  this.newMaterial.c(yh.b("Örn. minecraft:stone"));
                  this.newMaterial.b(value -> this.material = value);
                  this.newCount = this.field(HorizonAdminPainter.DEPOT_AMOUNT, "Adet", 3, this.count);
                  this.newCount.b(value -> this.count = value);
                  this.add(HorizonAdminPainter.DEPOT_ADD, "Eşya ekle", () -> this.prepareDepot("add"));
                  this.add(HorizonAdminPainter.DEPOT_COPY, "Elimdeki eşyayı kopyala", () -> this.prepareDepot("copy"));
               }
            }
         }
      }
   }

   private void setDepotPage(int page) {
      this.page = page;
      this.depotSlot = -1;
      this.rebuild();
   }

   private void prepareDepot(String action) {
      JsonObject object = this.message("depot_prepare");
      object.addProperty("depot", HorizonAdminPainter.DEPOT_KEYS[this.depot]);
      object.addProperty("slot", this.page * 54 + this.depotSlot);
      object.addProperty("action", action);
      object.add("revision", this.snapshot.get(HorizonAdminPainter.depotRevision(this.depot)));
      if (!action.equals("add") || this.addMaterial(object)) {
         HorizonAdminClient.send(object);
         this.busy = true;
         this.status = "Depo işlemi kontrol ediliyor…";
         this.changed();
      }
   }

   private boolean addMaterial(JsonObject object) {
      try {
         object.addProperty("amount", Integer.parseInt(this.count));
         object.addProperty("material", this.material.strip().toLowerCase(Locale.ROOT));
         return true;
      } catch (NumberFormatException e) {
         this.status = "Geçerli bir adet yaz.";
         this.changed();
         return false;
      }
   }

   private void buildWallet() {
      this.add(HorizonAdminPainter.WALLET_GOLD, "SkyBlock Altın", () -> {
         this.currency = "gold";
         this.changed();
      });
      if (this.hcWallet) {
         this.add(HorizonAdminPainter.WALLET_HC, "Horizon Coin", () -> {
            this.currency = "hc";
            this.changed();
         });
      }

      this.add(HorizonAdminPainter.WALLET_ADD, "Bakiye ekle", () -> {
         this.direction = "add";
         this.changed();
      });
      this.add(HorizonAdminPainter.WALLET_TAKE, "Bakiyeden al", () -> {
         this.direction = "take";
         this.changed();
      });
      this.valueInput = this.field(HorizonAdminPainter.WALLET_AMOUNT, "Tutar", 22, this.amount);
      this.valueInput.c(yh.b("Örn. 25,50"));
      this.valueInput.b(value -> this.amount = value);
      this.walletReasonInput = this.field(HorizonAdminPainter.WALLET_REASON, "Gerekçe", 160, this.walletReason);
      this.walletReasonInput.c(yh.b("İşlemin gerekçesi…"));
      this.walletReasonInput.b(value -> this.walletReason = value);
      this.add(HorizonAdminPainter.WALLET_SUBMIT, "İşlemi Kontrol Et", this::prepareWallet);
   }

   private void prepareWallet() {
      if (!this.amount.isBlank() && !this.walletReason.isBlank()) {
         JsonObject object = this.message("wallet_prepare");
         object.addProperty("currency", this.currency);
         object.addProperty("direction", this.direction);
         object.addProperty("amount", this.amount.strip().replace(',', '.'));
         object.addProperty("reason", this.walletReason.strip());
         HorizonAdminClient.send(object);
         this.busy = true;
         this.status = "Bakiye işlemi kontrol ediliyor…";
         this.changed();
      } else {
         this.status = "Tutarı ve işlem gerekçesini yaz.";
         this.changed();
      }
   }

   private void confirmEdit() {
      String op;
      switch (this.editConfirmation.get("type").getAsString()) {
         case "wallet_confirmation":
            op = "wallet_confirm";
            break;
         case "depot_confirmation":
            op = "depot_confirm";
            break;
         default:
            op = "inventory_confirm";
      }

      JsonObject object = this.message(op);
      object.add("confirmation", this.editConfirmation.get("confirmation"));
      this.editConfirmation = null;
      this.busy = true;
      this.status = "İşlem uygulanıyor…";
      HorizonAdminClient.send(object);
      this.rebuild();
   }

   private void prepare() {
      try {
         long length = !this.action.equals("ban") && !this.action.equals("mute") ? 0L : Long.parseLong(this.duration);
         if (length < 0L) {
            throw new IllegalArgumentException();
         }

         long total = Math.multiplyExact(length, new long[]{1L, 60L, 1440L}[this.unit]);
         if (total > 5256000L) {
            throw new IllegalArgumentException();
         }

         if (this.reason.strip().isEmpty()) {
            this.status = "İşlem için bir gerekçe yaz.";
            this.changed();
            return;
         }

         if (!this.expanded || this.networkModeration || !this.action.equals("ban") && !this.action.equals("unban")) {
            JsonObject object = this.message("prepare");
            object.addProperty("action", this.action);
            object.addProperty("reason", this.reason.strip());
            object.addProperty("minutes", total);
            HorizonAdminClient.send(object);
            this.status = "İşlem kontrol ediliyor…";
            this.changed();
            return;
         }

         this.status = "Ağ yasağı bağlantısı etkin değil.";
         this.changed();
      } catch (Exception e) {
         this.status = "Süreyi kontrol et. 0 süresiz anlamına gelir.";
         this.changed();
      }
   }

   private void fetchAuctions(String auction) {
      JsonObject object = this.message(auction == null ? "auctions" : "auction_detail");
      object.addProperty("query", this.auctionFilter.strip());
      object.addProperty("page", this.auctionPage);
      object.addProperty("request", ++this.auctionRequest);
      if (auction != null) {
         object.addProperty("auction", auction);
      }

      if (auction == null) {
         this.auctionDetail = null;
      }

      this.busy = true;
      this.status = "Açık artırma kayıtları okunuyor…";
      HorizonAdminClient.send(object);
      this.rebuild();
   }

   private void buildAuctions() {
      this.search = this.field(new HorizonAdminPainter.Box(586, 153, 490, 27), "Satıcı, alıcı veya teklif sahibinin tam nicki", 16, this.auctionFilter);
      this.search.c(yh.b("Tüm oyuncular / tam nick…"));
      this.search.b(value -> this.auctionFilter = value);
      this.add(HorizonAdminPainter.SEARCH_BUTTON, "Nick ile filtrele", () -> {
         this.auctionPage = 0;
         this.fetchAuctions(null);
      });
      this.add(HorizonAdminAuctions.TRADE, "İkili Ticaret", () -> {
         this.auctionMode = false;
         this.auctionDetail = null;
         this.rebuild();
      });
      this.add(HorizonAdminAuctions.AUCTION, "Açık Artırma", () -> {
      });
      this.add(HorizonAdminAuctions.REFRESH, "Kayıtları yenile", () -> this.fetchAuctions(null));
      JsonArray rows = HorizonAdminAuctions.rows(this.auctionData);

      for (int index = 0; index < rows.size(); index++) {
         String auctionId = rows.get(index).getAsJsonObject().get("id").getAsString();
         this.add(HorizonAdminAuctions.row(index), "İlan ayrıntısı", () -> this.fetchAuctions(auctionId));
      }

      this.add(HorizonAdminAuctions.PREVIOUS, "Önceki açık artırmalar", () -> {
         if (this.auctionPage > 0) {
            this.auctionPage--;
            this.fetchAuctions(null);
         }
      });
      this.add(HorizonAdminAuctions.NEXT, "Sonraki açık artırmalar", () -> {
         if (this.auctionData != null && this.auctionData.get("has_next").getAsBoolean()) {
            this.auctionPage++;
            this.fetchAuctions(null);
         }
      });
      if (this.auctionDetail != null) {
         this.add(HorizonAdminAuctions.CLOSE, "Ayrıntıyı kapat", () -> {
            this.auctionDetail = null;
            this.rebuild();
         }).modal = true;
      }

      this.sync();
   }

   private void fetchMarket() {
      this.busy = true;
      this.status = "Market ürünleri okunuyor…";
      HorizonAdminClient.send(this.message("market_read"));
      this.rebuild();
   }

   private void selectMarket(JsonObject product) {
      this.marketSku = product.get("sku").getAsString();
      this.marketPrice = Long.toString(product.get("price_cents").getAsLong() / 100L);
      this.marketEnabled = product.get("enabled").getAsBoolean();
      this.marketReason = "";
      this.marketConfirmation = null;
      this.rebuild();
   }

   private void buildMarket() {
      this.add(HorizonAdminMarket.REFRESH, "Market ürünlerini yenile", this::fetchMarket);
      this.add(HorizonAdminMarket.HISTORY, "Market işlem geçmişi", () -> {
         this.marketHistory = !this.marketHistory;
         this.rebuild();
      });
      if (!this.marketHistory) {
         JsonArray products = HorizonAdminMarket.products(this.market);
         int start = this.marketPage * 8;

         for (int index = start; index < Math.min(products.size(), start + 8); index++) {
            JsonObject product = products.get(index).getAsJsonObject();
            this.add(HorizonAdminMarket.row(index - start), HorizonAdminPainter.str(product, "name"), () -> this.selectMarket(product));
         }

         this.add(HorizonAdminMarket.PREVIOUS, "Önceki ürün sayfası", () -> {
            this.marketPage = Math.max(0, this.marketPage - 1);
            this.rebuild();
         });
         this.add(HorizonAdminMarket.NEXT, "Sonraki ürün sayfası", () -> {
            this.marketPage = Math.min(HorizonAdminMarket.pages(this.market) - 1, this.marketPage + 1);
            this.rebuild();
         });
         if (this.marketConfirmation == null && HorizonAdminMarket.product(this.market, this.marketSku) != null) {
            this.marketPriceInput = this.field(HorizonAdminMarket.PRICE, "HC fiyatı", 7, this.marketPrice);
            this.marketPriceInput.a((Predicate<String>) text -> text.matches("[0-9]*"));
            this.marketPriceInput.b(value -> this.marketPrice = value);
            this.marketReasonInput = this.field(HorizonAdminMarket.REASON, "Değişiklik gerekçesi", 160, this.marketReason);
            this.marketReasonInput.b(value -> this.marketReason = value);
            this.add(HorizonAdminMarket.ENABLED, "Satış durumu", () -> {
               this.marketEnabled = !this.marketEnabled;
               this.rebuild();
            });
            this.add(HorizonAdminMarket.SAVE, "Market değişikliğini kontrol et", this::prepareMarket);
         }
      }

      if (this.marketConfirmation != null) {
         this.add(HorizonAdminMarket.CANCEL, "Değişiklikten vazgeç", () -> {
            this.marketConfirmation = null;
            this.rebuild();
         }).modal = true;
         this.add(HorizonAdminMarket.CONFIRM, "Market ayarını kaydet", () -> {
            JsonObject object = this.message("market_confirm");
            object.addProperty("confirmation", this.marketConfirmation.get("confirmation").getAsString());
            this.marketConfirmation = null;
            this.busy = true;
            this.status = "Ürün kaydediliyor…";
            HorizonAdminClient.send(object);
            this.rebuild();
         }).modal = true;
      }

      this.sync();
   }

   private void prepareMarket() {
      try {
         long price = Long.parseLong(this.marketPrice);
         if (price < 1L || price > 1000000L) {
            throw new IllegalArgumentException();
         }

         if (this.marketReason.strip().isEmpty()) {
            this.status = "Değişiklik için bir gerekçe yaz.";
            this.changed();
            return;
         }

         JsonObject product = HorizonAdminMarket.product(this.market, this.marketSku);
         if (product == null) {
            throw new IllegalArgumentException();
         }

         JsonObject object = this.message("market_prepare");
         object.addProperty("sku", this.marketSku);
         object.addProperty("price_cents", Math.multiplyExact(price, 100));
         object.addProperty("enabled", this.marketEnabled);
         object.add("revision", product.get("revision"));
         object.addProperty("reason", this.marketReason.strip());
         this.busy = true;
         this.status = "Ürün ayarı kontrol ediliyor…";
         HorizonAdminClient.send(object);
         this.rebuild();
      } catch (Exception e) {
         this.status = "HC fiyatı 1–1.000.000 arasında tam sayı olmalı.";
         this.changed();
      }
   }

   private void login() {
      if (!this.busy) {
         if (!this.challenge.has("challenge")) {
            this.status = this.challenge.has("error") ? HorizonAdminPainter.str(this.challenge, "error") : "Paneli kapatıp /admin ile tekrar dene.";
            this.changed();
         } else {
            String adminId = this.id.a();
            char[] secret = this.password.a().toCharArray();
            this.password.a("");
            this.busy = true;
            this.status = "Giriş doğrulanıyor…";
            this.changed();
            hig connection = n.R();
            // The proof is computed off the render thread
            CompletableFuture.supplyAsync(
                  () -> {
                     try {
                        return HorizonAdminClient.proof(
                           secret, this.challenge.get("salt").getAsString(), this.challenge.get("challenge").getAsString(), adminId
                        );
                     } catch (Exception e) {
                        throw new CompletionException(e);
                     }
                  }
               )
               .whenComplete(
                  (proof, error) -> n.execute(
                        () -> {
                           if (n.x == this && n.R() == connection) {
                              if (error != null) {
                                 this.busy = false;
                                 this.status = "ID ve şifreyi kontrol et. Şifre en az 12 karakter olmalı.";
                                 this.changed();
                              } else {
                                 JsonObject object = this.message("login");
                                 object.addProperty("id", adminId);
                                 object.addProperty("proof", proof);
                                 object.addProperty("remember", this.remember);
                                 HorizonAdminClient.send(object);
                                 this.status = "Sunucu yanıtı bekleniyor…";
                                 this.changed();
                              }
                           } else {
                              Arrays.fill(secret, '\0');
                           }
                        }
                     )
               );
         }
      }
   }

   public void receive(JsonObject packet) {
      String type = packet.get("type").getAsString();
      if (type.equals("authenticated")) {
         this.busy = false;
         this.logged = true;
         this.expanded = HorizonAdminPainter.bool(packet, "expanded_admin");
         this.hcWallet = HorizonAdminPainter.bool(packet, "hc_wallet");
         this.networkModeration = HorizonAdminPainter.bool(packet, "network_moderation");
         this.remember = HorizonAdminRemember.load() != null;
         this.status = packet.has("remember_saved") && !packet.get("remember_saved").getAsBoolean()
            ? "Giriş yapıldı; cihazda hatırlama kaydedilemedi."
            : "Yönetici girişi doğrulandı.";
         this.authenticatedAt = System.nanoTime();
         this.autoSearch = true;
         this.query = "34";
         this.rebuild();
      } else if (type.equals("error")) {
         this.busy = false;
         this.status = HorizonAdminPainter.str(packet, "error");
         if (this.status.toLowerCase(Locale.ROOT).contains("oturum")) {
            this.logged = false;
            HorizonAdminClient.reset();
            this.rebuild();
         } else {
            this.changed();
         }
      } else if (this.logged) {
         if (type.equals("suggestions")) {
            if (this.showSuggestions && !this.marketMode && !this.auctionMode && this.tab != 8 && this.query.strip().equals(HorizonAdminPainter.str(packet, "query"))) {
               this.names = packet.getAsJsonArray("names");
               this.changed();
            }
         } else if (type.equals("health")) {
            this.health = packet;
            this.busy = false;
            this.status = packet.has("message") ? HorizonAdminPainter.str(packet, "message") : "Sunucu sağlığı ölçüldü.";
            this.rebuild();
         } else if (type.equals("moderation_status") && this.sameTarget(packet)) {
            this.snapshot.add("moderation", packet);
            if (HorizonAdminPainter.bool(packet, "available")) {
               this.snapshot.add("banned", packet.get("banned"));
            }

            this.changed();
         } else if (type.equals("inventory_confirmation") || type.equals("wallet_confirmation") || type.equals("depot_confirmation")) {
            if (this.sameTarget(packet)) {
               this.busy = false;
               this.editConfirmation = packet;
               this.hideSuggestions();
               this.rebuild();
               return;
            }
         } else if (type.equals("auctions") || type.equals("auction_detail")) {
            // Only the answer to the latest auction request is applied
            if (packet.get("request").getAsLong() == this.auctionRequest) {
               this.busy = false;
               if (type.equals("auctions")) {
                  this.auctionData = packet.getAsJsonObject("data");
                  this.auctionPage = this.auctionData.get("page").getAsInt();
                  this.status = "Açık artırma kayıtları güncellendi · " + HorizonAdminPainter.date(this.auctionData, "captured_at");
               } else {
                  this.auctionDetail = packet.getAsJsonObject("detail");
                  this.status = "İlan ayrıntısı okundu.";
               }

               this.rebuild();
               return;
            }
         } else if (type.equals("market")) {
            this.market = packet;
            this.busy = false;
            this.marketConfirmation = null;
            this.status = HorizonAdminPainter.str(packet, "message");
            JsonObject product = HorizonAdminMarket.product(this.market, this.marketSku);
            if (product == null && !HorizonAdminMarket.products(this.market).isEmpty()) {
               product = HorizonAdminMarket.products(this.market).get(0).getAsJsonObject();
            }

            if (product != null) {
               this.marketSku = product.get("sku").getAsString();
               this.marketPrice = Long.toString(product.get("price_cents").getAsLong() / 100L);
               this.marketEnabled = product.get("enabled").getAsBoolean();
            }

            this.marketReason = "";
            this.marketPage = Math.min(this.marketPage, HorizonAdminMarket.pages(this.market) - 1);
            this.rebuild();
         } else if (type.equals("market_confirmation")) {
            this.busy = false;
            this.marketConfirmation = packet;
            this.rebuild();
         } else if (type.equals("snapshot")) {
            this.busy = false;
            this.snapshot = packet;
            this.status = "Kayıtlar güncellendi · " + HorizonAdminPainter.date(packet, "captured_at");
            this.detail = null;
            this.rebuild();
         } else if (type.equals("trades") && this.sameTarget(packet)) {
            this.snapshot.add("trades", packet.get("rows"));
            this.page = packet.get("page").getAsInt();
            this.status = "Ticaret kayıtları güncellendi.";
            this.rebuild();
         } else if (type.equals("audit") && this.sameTarget(packet)) {
            this.snapshot.add("audit", packet.get("rows"));
            this.page = packet.get("page").getAsInt();
            this.status = "İşlem kayıtları güncellendi.";
            this.rebuild();
         } else if (type.equals("trade_detail") && this.sameTarget(packet)) {
            this.detail = packet.getAsJsonObject("detail");
            this.rebuild();
         } else if (type.equals("confirmation") && this.sameTarget(packet)) {
            this.confirmation = packet;
            this.rebuild();
         } else if (type.equals("result")) {
            this.busy = false;
            this.status = HorizonAdminPainter.str(packet, "message");
            this.changed();
         }
      }
   }

   private boolean sameTarget(JsonObject packet) {
      return this.snapshot != null
         && this.snapshot.has("target")
         && this.snapshot.get("target").equals(packet.get("target"));
   }

   public void e() {
      super.e();
      if (!HorizonServerContext.skyblock()) {
         HorizonAdminClient.reset();
         this.aX_();
      } else {
         long now = System.nanoTime();
         if (this.autoSearch && !this.marketMode && !this.auctionMode && now - this.authenticatedAt > 200000000L) {
            this.autoSearch = false;
            this.search();
         }

         if (this.suggestAt != 0L && now >= this.suggestAt && this.logged && !this.busy && !this.marketMode && !this.auctionMode && this.tab != 8) {
            this.suggestAt = 0L;
            JsonObject object = this.message("suggest");
            object.addProperty("query", this.query.strip());
            HorizonAdminClient.send(object);
         }
      }
   }

   private void ensure() {
      if (this.texture == null) {
         double ratio = (double)n.aR().k() / Math.max(1, n.aR().o());
         int pixelWidth = Math.min(2560, Math.max(1, (int)Math.ceil(this.width * ratio)));
         BufferedImage image = HorizonAdminPainter.paint(
            pixelWidth,
            Math.max(1, (int)Math.ceil((double)(pixelWidth * this.height) / this.width)),
            this.tab,
            this.logged,
            this.snapshot,
            this.confirmation,
            this.status,
            UNITS[this.unit],
            this.action,
            this.page,
            false,
            this.expanded,
            this.depot,
            this.depotSlot
         );
         HorizonAdminPainter.remember(image, this.logged, this.remember);
         if (this.logged) {
            HorizonAdminMarket.decorate(
               image,
               this.marketMode,
               this.market,
               this.marketSku,
               this.marketPage,
               this.marketEnabled,
               this.marketHistory,
               this.marketConfirmation,
               this.status
            );
         }

         if (this.logged && this.tab == 2 && !this.marketMode) {
            HorizonAdminAuctions.decorate(image, this.auctionMode, this.auctionData, this.auctionDetail, this.auctionFilter, this.status);
         }

         if (this.logged && this.expanded && !this.marketMode && !this.auctionMode) {
            HorizonAdminPainter.tools(
               image,
               this.tab,
               this.snapshot,
               this.inventorySlot,
               this.currency,
               this.direction,
               this.hcWallet,
               this.health,
               this.editConfirmation,
               this.showSuggestions && !this.busy && this.confirmation == null ? this.names : null
            );
         }

         if (this.detail != null) {
            HorizonAdminPainter.tradeOverlay(image, this.detail);
         }

         amo key = amo.a("horizon", "admin/ui_" + KEYS.incrementAndGet());

         try {
            HorizonHDTexture.register(key, "Horizon Yönetim", image);
            this.texture = key;
         } finally {
            image.flush();
         }
      }
   }

   public void b(gir graphics, int mouseX, int mouseY, float partialTick) {
      graphics.a(0, 0, this.o, this.p, 0x66000000);
   }

   public void a(gir graphics, int mouseX, int mouseY, float partialTick) {
      this.ensure();
      graphics.a(this.texture, this.left, this.top, this.left + this.width, this.top + this.height, 0.0F, 1.0F, 0.0F, 1.0F);
      super.a(graphics, mouseX, mouseY, partialTick);
      this.tooltip(graphics, mouseX, mouseY);
   }

   private void tooltip(gir graphics, int mouseX, int mouseY) {
      if (!this.marketMode && !this.auctionMode && this.snapshot != null && this.confirmation == null && this.editConfirmation == null && this.detail == null && this.names.isEmpty()) {
         int panelX = (int)((mouseX - this.left) / this.scale);
         int panelY = (int)((mouseY - this.top) / this.scale);
         JsonObject item = null;
         if (this.tab == 0) {
            item = slot(HorizonAdminPainter.displayInventory(this.snapshot), panelX, panelY, 298, 358, 9, 36, 58);
         }

         if (this.tab == 1) {
            item = slot(HorizonAdminPainter.displayInventory(this.snapshot), panelX, panelY, 320, 330, 9, 36, 66);
         }

         if (this.tab == 3) {
            item = slot(HorizonAdminPainter.depotItems(this.snapshot, this.depot, this.page), panelX, panelY, 302, 366, 9, HorizonAdminPainter.depotSlots(this.depot), 54);
         }

         if (item != null && item.has("material")) {
            String text = HorizonAdminPainter.str(item, "name") + " ×" + HorizonAdminPainter.str(item, "count");
            JsonArray lore = HorizonAdminPainter.array(item, "lore");
            if (lore != null) {
               for (JsonElement line : lore) {
                  text = text + " | " + line.getAsString();
               }
            }

            graphics.a(this.q, yh.c(text), mouseX, mouseY);
         }
      }
   }

   @Override
   public boolean a(gzc event, boolean doubleClick) {
      if (event.t() == 0 && !this.names.isEmpty() && this.showSuggestions) {
         double panelX = (event.u() - this.left) / this.scale;
         double panelY = (event.v() - this.top) / this.scale;

         for (int index = 0; index < this.names.size(); index++) {
            HorizonAdminPainter.Box box = HorizonAdminPainter.suggestionRow(index);
            if (panelX >= box.x()
               && panelX < box.x() + box.w()
               && panelY >= box.y()
               && panelY < box.y() + box.h()) {
               this.query = this.names.get(index).getAsString();
               this.search();
               return true;
            }
         }

         this.hideSuggestions();
         this.changed();
      }

      return super.a(event, doubleClick);
   }

   private static JsonObject slot(JsonArray items, int x, int y, int originX, int originY, int columns, int limit, int cellSize) {
      if (items != null && x >= originX && y >= originY && x < originX + columns * cellSize) {
         int index = (y - originY) / cellSize * columns + (x - originX) / cellSize;
         return index >= 0 && index < limit && index < items.size() ? items.get(index).getAsJsonObject() : null;
      } else {
         return null;
      }
   }

   @Override
   public boolean a(gzb event) {
      // Enter or keypad enter submits the login form
      if (!this.logged && (event.t() == 257 || event.t() == 335)) {
         this.login();
         return true;
      } else {
         return super.a(event);
      }
   }

   public void aX_() {
      if (this.confirmation == null && this.editConfirmation == null && this.detail == null && this.marketConfirmation == null && this.auctionDetail == null) {
         if (!this.names.isEmpty()) {
            this.hideSuggestions();
            this.changed();
         } else {
            if (this.password != null) {
               this.password.a("");
            }

            if (HorizonAdminClient.authenticated()) {
               HorizonAdminClient.request("logout");
            }

            HorizonAdminClient.reset();
            n.a((gsb) null);
         }
      } else {
         this.auctionDetail = null;
         this.marketConfirmation = null;
         this.confirmation = this.editConfirmation = this.detail = null;
         this.rebuild();
      }
   }

   private void release() {
      if (this.texture != null) {
         HorizonHDTexture.release(this.texture);
         this.texture = null;
      }
   }

   @Override
   public void aZ_() {
      if (this.password != null) {
         this.password.a("");
      }

      this.release();
      super.aZ_();
   }

   private final class Hit extends gje {
      private final int bx;
      private final int by;
      private final int bw;
      private final int bh;
      boolean modal;

      Hit(int bx, int by, int bw, int bh, String label, gje.c onPress) {
         super(bx, by, bw, bh, yh.b(label), onPress, r);
         this.bx = bx;
         this.by = by;
         this.bw = bw;
         this.bh = bh;
      }

      protected void b(gir graphics, int mouseX, int mouseY, float partialTick) {
         if (this.k && mouseX >= this.bx && mouseX < this.bx + this.bw && mouseY >= this.by && mouseY < this.by + this.bh) {
            graphics.a(this.bx, this.by, this.bx + this.bw, this.by + this.bh, 0x228C60D0);
         }
      }
   }
}
