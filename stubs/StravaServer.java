package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in of Strava's sign-in (not rebuilt): the authorize page links to the redirect address
// with a fresh code; /oauth/token trades a code that it gave for fresh tokens; /api/v3/athlete
// answers for a token that it issued, with the names that it was started with.
// Start: java stubs/StravaServer.java [port, 8080] [username firstname lastname]
public class StravaServer
{
static Set<String> codes = ConcurrentHashMap.newKeySet(), tokens = ConcurrentHashMap.newKeySet();

public static void main(String[] args) throws IOException
{
	start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 3 ? new String[]{args[1], args[2], args[3]} : new String[]{"athlete", "A.", "Thlete"});
}

public static HttpServer start(int port, String[] athlete) throws IOException
{
	HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
	s.createContext("/oauth/mobile/authorize", e ->
		send(e, 200, "<a href=\"" + param(e.getRequestURI().getRawQuery(), "redirect_uri") + "?code=" + fresh(codes) + "\">Authorize</a>"));
	s.createContext("/oauth/token", e ->
	{
		// Only the code is checked here; Strava's token exchange also requires client_id,
		// client_secret and grant_type, which this stub ignores.
		if(!codes.remove(param(new String(e.getRequestBody().readAllBytes()), "code")))
			send(e, 400, "{\"message\":\"Bad Request\"}");
		else
			send(e, 200, String.format("{\"access_token\":\"%s\",\"refresh_token\":\"%s\",\"expires_at\":%d}", fresh(tokens), UUID.randomUUID(), System.currentTimeMillis() / 1000 + 21600));
	});
	s.createContext("/api/v3/athlete", e ->
	{
		if(!tokens.contains(("" + e.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "")))
			send(e, 401, "{\"message\":\"Authorization Error\"}");
		else
			send(e, 200, String.format("{\"username\":\"%s\",\"firstname\":\"%s\",\"lastname\":\"%s\"}", (Object[])athlete));
	});
	s.start();
	return s;
}

static String fresh(Set<String> issued)
{
	String v = UUID.randomUUID().toString();
	issued.add(v);
	return v;
}

static String param(String query, String name)
{
	for(String p : ("" + query).split("&"))
		if(p.startsWith(name + "="))
			return URLDecoder.decode(p.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
	return "";
}

static void send(HttpExchange e, int status, String body) throws IOException
{
	byte[] b = body.getBytes();
	e.sendResponseHeaders(status, b.length);
	e.getResponseBody().write(b);
	e.close();
}
}
