/*
 * Handles the client side of the admin channel. receive decodes each payload on the client's own
 * thread, joins split messages, opens HorizonAdminScreen on "open" and passes later messages to
 * that screen once it is open. An "authenticated" message stores the session token, which send
 * then attaches to every operation except login and resume, together with an increasing sequence
 * number. Login proofs come from a PBKDF2 key and an HMAC over the server nonces. A remembered
 * device instead answers the challenge with an HMAC keyed from its stored token. All state is
 * static and is cleared by reset.
 */
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class HorizonAdminClient{private HorizonAdminClient(){}
/**
 * OWNER is mixed into both signed strings. An empty token means not authenticated, and sequence
 * restarts at 0 for each token, so the first authenticated send carries seq 1.
 */
private static final UUID OWNER=UUID.fromString("926491be-d456-37cb-97b4-14e60aca2a11"); private static String token=""; private static long sequence; private static boolean rememberRequested;
/**
 * These fields hold the id of the split message being collected, one slot per part index, and a
 * System.nanoTime deadline.
 */
private static String transfer="";private static byte[][]chunks;private static long deadline;
/**
 * Returns true as soon as the packet type matches, because the work is deferred to execute. Inside
 * the task, nothing happens unless R() still returns this connection and the skyblock context
 * holds. Any exception is swallowed, so a malformed message is silently dropped.
 */
public static boolean receive(Object connection,Object packet){if(!(packet instanceof HorizonAdminPayload payload))return false;gfj client=gfj.V();client.execute(()->{if(client.R()!=connection||!HorizonServerContext.skyblock())return;try{JsonObject message=JsonParser.parseString(new String(payload.bytes(),StandardCharsets.UTF_8)).getAsJsonObject();String type=message.get("type").getAsString();if(type.equals("chunk")){message=assemble(message);if(message==null)return;type=message.get("type").getAsString();}
// "open" starts a fresh session, and a reported remember failure erases the stored device.
if(type.equals("open")){reset();if(message.has("remember_failed"))HorizonAdminRemember.forget();client.a(new HorizonAdminScreen(message));
// Resume is attempted only when the server advertises support and reported no failure.
if(!message.has("remember_failed")&&message.has("remember_supported")&&message.get("remember_supported").getAsBoolean())resume(message);}
else if(client.x instanceof HorizonAdminScreen screen){if(type.equals("authenticated")){token=message.get("token").getAsString();sequence=0;if(message.has("remember_token"))message.addProperty("remember_saved",HorizonAdminRemember.save(message.get("remember_token").getAsString(),message.get("salt").getAsString(),message.get("remember_expires").getAsLong()));else if(!message.has("remembered")&&!rememberRequested)HorizonAdminRemember.forget();}screen.receive(message);}}catch(Exception ignored){}});return true;}
/**
 * rememberRequested is left unchanged so the login choice survives a reset.
 */
public static void reset(){token="";sequence=0;transfer="";chunks=null;}
// Collects the parts of a split message; returns null until every part has arrived.
private static JsonObject assemble(JsonObject part)throws Exception{String id=part.get("id").getAsString();UUID.fromString(id);int count=part.get("count").getAsInt(),index=part.get("index").getAsInt();if(count<2||count>32||index<0||index>=count)throw new SecurityException();
// A new buffer is started when a different id arrives or 10 s have passed since the current buffer
// was created, so any older partial message is discarded.
if(!id.equals(transfer)||System.nanoTime()>deadline){transfer=id;chunks=new byte[count][];deadline=System.nanoTime()+10_000_000_000L;}
// A part whose count disagrees with the buffer, a repeated index, or data over 16 KiB throws.
// receive then drops it while the parts already collected stay buffered.
if(chunks.length!=count||chunks[index]!=null)throw new SecurityException();byte[]data=Base64.getDecoder().decode(part.get("data").getAsString());if(data.length>16_384)throw new SecurityException();
// Returns null while any slot is empty. The 512 KiB cap equals 32 × 16384, so 32 full-size parts
// just pass. State is cleared before parsing the joined bytes.
chunks[index]=data;int size=0;for(byte[]piece:chunks){if(piece==null)return null;size+=piece.length;}if(size>(512*1024))throw new SecurityException();byte[]output=new byte[size];int offset=0;for(byte[]piece:chunks){System.arraycopy(piece,0,output,offset,piece.length);offset+=piece.length;}chunks=null;transfer="";return JsonParser.parseString(new String(output,StandardCharsets.UTF_8)).getAsJsonObject();}
public static boolean authenticated(){return !token.isEmpty();}
/**
 * Before "admin" or "horizonadmin:admin" runs, a HorizonAdminRegister payload is sent, but only in
 * the skyblock context and while R() is non-null.
 */
public static void beforeCommand(String command){if((command.equals("admin")||command.equals("horizonadmin:admin"))&&HorizonServerContext.skyblock()&&gfj.V().R()!=null)gfj.V().R().b(new aby(new HorizonAdminRegister()));}
/**
 * If the channel is unavailable, state is reset and nothing is sent. Other operations are dropped
 * silently while there is no token, and payloads over 4096 bytes are dropped silently too.
 */
public static void send(JsonObject message){if(!HorizonServerContext.skyblock()||gfj.V().R()==null){reset();return;}if(message.get("op").getAsString().equals("login"))rememberRequested=message.has("remember")&&message.get("remember").getAsBoolean();if(!Set.of("login","resume").contains(message.get("op").getAsString())){if(token.isEmpty())return;message.addProperty("token",token);message.addProperty("seq",++sequence);}byte[]payload=message.toString().getBytes(StandardCharsets.UTF_8);if(payload.length>4096)return;gfj.V().R().b(new aby(new HorizonAdminPayload(payload)));}
public static void request(String operation){JsonObject message=new JsonObject();message.addProperty("op",operation);send(message);}
/**
 * Returns 64 lowercase hex characters; characters outside ASCII are encoded as '?' before hashing.
 */
public static String deviceHash(String secret)throws Exception{return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.US_ASCII)));}
/**
 * Stops silently if no device is saved, its salt differs from the challenge, or the nonce is not
 * 64 lowercase hex. The HMAC key is the raw 32-byte device hash, wiped in finally.
 */
private static void resume(JsonObject challenge)throws Exception{HorizonAdminRemember.Device device=HorizonAdminRemember.load();if(device==null||!device.salt().equals(challenge.get("salt").getAsString()))return;String nonce=challenge.get("challenge").getAsString();if(!nonce.matches("[a-f0-9]{64}"))return;byte[]key=HexFormat.of().parseHex(deviceHash(device.token()));try{Mac mac=Mac.getInstance("HmacSHA256");mac.init(new SecretKeySpec(key,"HmacSHA256"));JsonObject message=new JsonObject();message.addProperty("op","resume");message.addProperty("device",deviceHash(device.token()));message.addProperty("proof",HexFormat.of().formatHex(mac.doFinal(("horizon-admin-remember-v1\n"+OWNER+"\n"+nonce).getBytes(StandardCharsets.UTF_8))));send(message);}finally{Arrays.fill(key,(byte)0);}}
/**
 * The server is told only when a device exists and a session is active; the local record and
 * session state are cleared regardless.
 */
public static void forget(){HorizonAdminRemember.Device device=HorizonAdminRemember.load();try{if(device!=null&&authenticated()){JsonObject message=new JsonObject();message.addProperty("op","forget");message.addProperty("device",deviceHash(device.token()));send(message);}}catch(Exception ignored){}HorizonAdminRemember.forget();reset();}
// Derives a key from the password with PBKDF2 and signs the challenge with it; the password array is wiped afterwards.
public static String proof(char[]password,String salt,String sessionNonce,String nonce)throws Exception{byte[]rawSalt=Base64.getDecoder().decode(salt);if(rawSalt.length!=24||password.length<12||password.length>128||!sessionNonce.matches("[a-f0-9]{64}"))throw new IllegalArgumentException("ID ve şifreyi kontrol et.");PBEKeySpec spec=new PBEKeySpec(password,rawSalt,600_000,256);byte[]key=null;try{key=SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();Mac mac=Mac.getInstance("HmacSHA256");mac.init(new SecretKeySpec(key,"HmacSHA256"));return HexFormat.of().formatHex(mac.doFinal(("horizon-admin-v1\n"+OWNER+"\n"+nonce+"\n"+sessionNonce).getBytes(StandardCharsets.UTF_8)));}finally{spec.clearPassword();Arrays.fill(password,'\0');if(key!=null)Arrays.fill(key,(byte)0);}}
}
