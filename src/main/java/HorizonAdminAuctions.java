/*
 * Draws the auction-history view onto an admin panel image and gives the rectangles that drawing
 * uses. decorate scales a Graphics2D to a 1440×900 design space, paints up to eight rows from a
 * page object, then the tab buttons, and last the detail overlay when a detail object is given, so
 * the overlay covers the list. The helpers keep labels inside their columns: fit trims text to a
 * pixel width, money formats decimal strings with Turkish grouping, and rows and str stand in for
 * missing data.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public final class HorizonAdminAuctions{
/**
 * Every box is in 1440×900 design coordinates; PREVIOUS/NEXT overlap CLOSE, but CLOSE is painted
 * only inside the detail overlay, which hides the paging buttons.
 */
public static final HorizonAdminPainter.Box TRADE=new HorizonAdminPainter.Box(298,212,245,44),AUCTION=new HorizonAdminPainter.Box(560,212,280,44),REFRESH=new HorizonAdminPainter.Box(1110,212,232,44),PREVIOUS=new HorizonAdminPainter.Box(1032,797,140,42),NEXT=new HorizonAdminPainter.Box(1202,797,140,42),CLOSE=new HorizonAdminPainter.Box(1104,788,238,46);
/**
 * Packed ARGB colours, drawn with their alpha kept.
 */
private static final int FG=0xFFEEEAF6,MUTED=0xFFA8A4B8,PURPLE=0xFFAA81FF,GREEN=0xFF78D9AE;
/**
 * Row i starts at y = 374 + 52i and is 49 px tall, leaving a 3 px gap; row 7 spans 738 to 787,
 * just above the paging buttons at 797.
 */
public static HorizonAdminPainter.Box row(int i){return new HorizonAdminPainter.Box(298,374+i*52,1044,49);}
private static void fill(Graphics2D g,int x,int y,int w,int h,int c){g.setColor(new Color(c,true));g.fillRoundRect(x,y,w,h,10,10);}
/**
 * A null string is drawn as a dash, and the font and colour are set on every call because the
 * calls share one Graphics2D.
 */
private static void text(Graphics2D g,String s,int x,int y,int size,int c,boolean bold){g.setFont(new Font("Segoe UI",bold?Font.BOLD:Font.PLAIN,size));g.setColor(new Color(c,true));g.drawString(s==null?"—":s,x,y);}
// Trims characters from the end until the text fits the given pixel width.
private static String fit(Graphics2D g,String s,int width,int size){if(s==null)return "—";g.setFont(new Font("Segoe UI",Font.PLAIN,size));while(s.length()>1&&g.getFontMetrics().stringWidth(s)>width)s=s.substring(0,s.length()-1);return s;}
public static String str(JsonObject value,String key){return HorizonAdminPainter.str(value,key);}
/**
 * Parsing through BigDecimal keeps large values exact; tr-TR uses dots for thousands and a comma
 * for decimals, so "1234567.891" becomes "1.234.567,89". A missing or non-numeric value gives a
 * dash instead of an exception.
 */
public static String money(JsonObject value,String key){try{NumberFormat f=NumberFormat.getNumberInstance(Locale.forLanguageTag("tr-TR"));f.setMaximumFractionDigits(2);return f.format(new BigDecimal(str(value,key)));}catch(Exception e){return "—";}}
/**
 * A null page or one without a "rows" array yields an empty array, so callers can iterate without
 * checks.
 */
public static JsonArray rows(JsonObject page){JsonArray a=page==null?null:HorizonAdminPainter.array(page,"rows");return a==null?new JsonArray():a;}
/**
 * Unknown kinds fall back to the "previous record" label; a null kind throws NullPointerException,
 * as any String switch does.
 */
public static String eventLabel(String kind){return switch(kind){case "CREATED"->"İlan açıldı";case "BID"->"Teklif ödendi";case "BIN_PURCHASE"->"Hemen satın alındı";case "SELLER_PAID"->"Satıcı Altını aldı";case "SELLER_RETURN"->"Eşya satıcıya iade";case "BUYER_ITEM"->"Alıcı eşyayı aldı";case "BID_REFUND"->"Kaybeden teklif iadesi";case "ENDING_CHANGED"->"Bitiş zamanı değişti";case "ADMIN_REMOVED"->"Yetkili ilanı kaldırdı";default->"Önceki kayıt";};}
/**
 * The scale maps the 1440×900 layout onto any image size, e.g. a 2880×1800 image gives factor 2.0.
 * The finally block disposes the graphics even if a malformed row throws.
 */
public static void decorate(BufferedImage image,boolean auctions,JsonObject page,JsonObject detail,String search,String status){Graphics2D g=image.createGraphics();try{g.scale(image.getWidth()/1440.0,image.getHeight()/900.0);g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
// The dark fills paint over the regions the auction view reuses before its own content is drawn.
if(auctions){fill(g,282,208,1082,639,0xFF0C0D14);fill(g,282,122,270,78,0xFF0C0D14);HorizonAdminPainter.button(g,HorizonAdminMarket.MODE,"Market Yönetimi",false);
// search must be non-null; a blank search selects the all-players subtitle.
fill(g,1100,126,253,76,0xFF0C0D14);HorizonAdminPainter.button(g,HorizonAdminPainter.SEARCH_BUTTON,"Nick ile Filtrele",true);text(g,"Açık artırma geçmişi",298,296,28,FG,true);text(g,search.isBlank()?"Tüm oyuncular · Son satışlar ve teslimler":"Oyuncu: "+search+" · Satıcı, alıcı veya teklif sahibi",298,326,17,MUTED,false);
// Header x positions match the cell x positions used for each row below.
for(int i=0;i<5;i++)text(g,new String[]{"Tarih","Eşya","Satıcı","Alıcı / Son teklif","Altın"}[i],new int[]{302,470,724,890,1062}[i],360,15,MUTED,true);JsonArray data=rows(page);
// At most eight rows are drawn, one per row box. A created value of 0 or less shows a label
// instead of a date. The item is wrapped in a one-element array so grid can draw it as a single 43
// px cell.
for(int i=0;i<Math.min(8,data.size());i++){JsonObject row=data.get(i).getAsJsonObject();HorizonAdminPainter.Box box=row(i);fill(g,box.x(),box.y(),box.w(),box.h(),0xFF181923);int y=box.y()+21;text(g,row.get("created").getAsLong()>0?HorizonAdminPainter.date(row,"created"):"Önceki kayıt",307,y,14,MUTED,false);JsonArray one=new JsonArray();one.add(row.get("item"));HorizonAdminPainter.grid(g,one,470,box.y()+3,1,1,43);
// Each cell is trimmed to its column width, and a blank buyer is shown as a dash. A second,
// smaller line under the seller column joins the status and buyer labels.
text(g,fit(g,str(row.getAsJsonObject("item"),"name"),190,16),519,y,16,FG,true);text(g,fit(g,str(row,"seller"),150,16),724,y,16,FG,false);text(g,fit(g,str(row,"buyer").isBlank()?"—":str(row,"buyer"),155,16),890,y,16,FG,false);text(g,fit(g,money(row,"price"),135,17),1062,y,17,PURPLE,true);text(g,"Ayrıntı →",1246,y,14,FG,false);text(g,fit(g,str(row,"status_label")+"   ·   "+str(row,"buyer_label"),606,13),724,y+19,13,MUTED,false);}
// With no rows, a null page means still loading and an empty one means no matches. The page index
// is shown 1-based, so index 0 reads "Sayfa 1".
if(data.isEmpty())text(g,page==null?"Kayıtlar yükleniyor…":"Bu filtrede açık artırma kaydı yok.",302,416,20,MUTED,false);text(g,"Sayfa "+(page==null?1:page.get("page").getAsInt()+1)+" · Ayrıntı için bir ilana tıkla",302,825,16,MUTED,false);HorizonAdminPainter.button(g,PREVIOUS,"← Önceki",false);HorizonAdminPainter.button(g,NEXT,"Sonraki →",false);fill(g,290,849,1062,32,0xFF0C0D14);text(g,fit(g,status,1024,16),298,871,16,MUTED,false);}
// TRADE is highlighted when the auction view is off. The detail overlay is drawn last so it sits
// above everything else.
HorizonAdminPainter.button(g,TRADE,"İkili Ticaret",!auctions);HorizonAdminPainter.button(g,AUCTION,"Açık Artırma",auctions);if(auctions)HorizonAdminPainter.button(g,REFRESH,"Yenile",false);if(detail!=null)detail(g,detail);}finally{g.dispose();}}
/**
 * The overlay covers nearly the whole list area. The "bin" flag chooses between the buy-now label
 * and the classic-auction label.
 */
private static void detail(Graphics2D g,JsonObject d){fill(g,280,208,1084,638,0xFF10111A);text(g,"Açık artırma ayrıntısı",302,250,28,FG,true);JsonArray one=new JsonArray();one.add(d.get("item"));HorizonAdminPainter.grid(g,one,302,276,1,1,82);text(g,fit(g,str(d.getAsJsonObject("item"),"name"),600,25),403,300,25,FG,true);text(g,"Miktar: "+str(d.getAsJsonObject("item"),"count")+"   ·   "+(d.get("bin").getAsBoolean()?"Hemen satın al":"Klasik açık artırma"),403,331,17,MUTED,false);text(g,money(d,"price")+" Altın",1080,302,24,PURPLE,true);
text(g,"Satıcı: "+str(d,"seller")+"   →   Alıcı / Son teklif: "+(str(d,"buyer").isBlank()?"—":str(d,"buyer")),302,386,20,FG,true);text(g,"Satıcı: "+str(d,"seller_label"),302,420,18,GREEN,false);text(g,"Alıcı: "+str(d,"buyer_label"),816,420,18,GREEN,false);text(g,"Son işlemler",302,468,19,FG,true);text(g,"Son teklifler · Toplam "+str(d,"bid_count"),888,468,19,FG,true);JsonArray events=HorizonAdminPainter.array(d,"events");
// Up to six events are drawn 40 px apart from y 501, with an amount line only when the amount
// string is not "0". Bids are read from the array's end, so with 10 bids indices 9 down to 2 are
// shown.
if(events!=null)for(int i=0;i<Math.min(6,events.size());i++){JsonObject e=events.get(i).getAsJsonObject();int y=501+i*40;text(g,HorizonAdminPainter.date(e,"time"),302,y,13,MUTED,false);text(g,fit(g,eventLabel(str(e,"kind"))+" · "+str(e,"actor"),381,17),459,y,17,FG,false);if(!str(e,"amount").equals("0"))text(g,money(e,"amount")+" Altın",459,y+17,13,PURPLE,false);}JsonArray bids=HorizonAdminPainter.array(d,"bids");
// Newest bids first.
if(bids!=null)for(int i=0;i<Math.min(8,bids.size());i++){JsonObject b=bids.get(bids.size()-1-i).getAsJsonObject();int y=501+i*29;text(g,fit(g,str(b,"name"),195,16),888,y,16,FG,false);text(g,money(b,"amount"),1110,y,16,PURPLE,false);}
// The "imported" flag chooses which footer note is shown under the listing id.
text(g,fit(g,"İlan: "+str(d,"id"),1000,14),302,761,14,MUTED,false);text(g,d.get("imported").getAsBoolean()?"Güncelleme öncesi kayıt: geçmiş teslimler doğrulanmış gibi gösterilmez.":"Kayıtlar başarılı oyun işlemlerinden alınır; buradan para veya eşya taşınmaz.",302,814,14,MUTED,false);
// CLOSE is drawn highlighted.
HorizonAdminPainter.button(g,CLOSE,"Kapat",true);}
}
