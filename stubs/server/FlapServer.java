// Stands in for the app's API server (the flap base URL): answers the app's API paths, keeping everything in memory.
// At start it holds the sections of static/sections.json and the services of static/config.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * Holds all accounts, items and magazines in memory for this one instance, and answers one request
 * at a time because handle is synchronized. The caller is whoever the userid parameter names,
 * defaulting to "0", and no token or session is checked.
 */
public final class FlapServer {
  static final String IMAGES = "/v1/content/image/";
  final File staticDir;
  final Gson gson = new Gson();
  HttpServer http;

  /** Every API call: "path" and the first value of each query parameter. */
  public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<>());
  /** Usage events: the JSON bodies sent to /v1/usage/up. */
  public final List<Object> usage = Collections.synchronizedList(new ArrayList<>());
  /** Uploaded bytes by upload id. */
  public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

  final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
  final Map<String, Object> states = new HashMap<>();
  final Map<String, List<Map<String, Object>>> sections = new HashMap<>();
  final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
  final Map<String, Map<String, Object>> magazines = new LinkedHashMap<>();
  final Map<String, List<Object>> comments = new HashMap<>();
  final List<Map<String, Object>> shares = new ArrayList<>();
  final Set<String> follows = new HashSet<>();
  final List<Map<String, Object>> serviceConfigs;
  // by item: who liked it; by user: services, subscriptions, blocked users
  final Map<String, Set<String>> likes = new HashMap<>(), services = new HashMap<>(),
      subscriptions = new HashMap<>(), blocked = new HashMap<>();
  int next = 1;

  // the request being answered
  Map<String, List<String>> query;
  byte[] body;
  String uid;

  public FlapServer(File staticDir) {
    this.staticDir = staticDir;
    try (FileReader in = new FileReader(new File(staticDir, "sections.json"));
        FileReader config = new FileReader(new File(staticDir, "config.json"))) {
      TypeToken<List<Map<String, Object>>> listType = new TypeToken<>() {};
      JsonParser.parseReader(in).getAsJsonObject().asMap().forEach((id, sectionItems) -> {
        sections.put(id, gson.fromJson(sectionItems, listType));
        sections.get(id).forEach(item -> items.put((String) item.get("id"), item));
      });
      serviceConfigs = gson.fromJson(JsonParser.parseReader(config).getAsJsonObject().get("services"), listType);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int start() {
    try {
      http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    http.createContext("/", this::handle);
    http.start();
    return http.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String raw = ex.getRequestURI().getRawQuery();
    query = new HashMap<>();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      query.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
    }
    body = ex.getRequestBody().readAllBytes();
    uid = Objects.requireNonNullElse(p("userid"), "0");
    byte[] out;
    if (path.startsWith("/v1/static/")) {
      File file = new File(staticDir, new File(path).getName());
      out = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    } else if (path.startsWith(IMAGES)) {
      out = uploads.get(path.substring(IMAGES.length()));
    } else {
      String route = path.replaceFirst("/\\d+$", "");
      Map<String, String> call = new LinkedHashMap<>();
      call.put("path", route);
      query.forEach((k, v) -> call.put(k, v.get(0)));
      calls.add(call);
      Map<String, Object> answer;
      try {
        answer = api(route);
      } catch (RuntimeException e) {
        answer = map("success", false, "errormessage", e.getMessage() != null ? e.getMessage() : e.toString());
      }
      out = answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }
    if (out == null) {
      ex.sendResponseHeaders(404, -1);
    } else {
      ex.getResponseHeaders().set("Content-Type",
          path.startsWith(IMAGES) ? "application/octet-stream" : "application/json");
      ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
      ex.getResponseBody().write(out);
    }
    ex.close();
  }

  // The answer to an API call, or null for an unknown path; a RuntimeException's message is the errormessage.
  Map<String, Object> api(String path) {
    switch (path) {
      case "/v1/flipboard/create":
        if (find("username", Objects.requireNonNull(p("username"), "no username")) != null) {
          throw new RuntimeException("username taken");
        }
        return login(account(p("username"), p("password"), p("name"), p("email")));
      case "/v1/flipboard/createWithSSOWithToken": {
        // sent as (sso key, full name)
        if (find("sso", p("username")) != null) {
          throw new RuntimeException("account exists");
        }
        Map<String, Object> a = account(p("username"), null, p("password"), null);
        a.put("sso", p("username"));
        return login(a);
      }
      case "/v1/flipboard/loginWithSSOWithToken":
        if ("googleplus".equals(p("username"))) {
          // sent as (service, Google token): the account keyed by that SSO, made on its first login
          Objects.requireNonNull(p("password"), "no token");
          Map<String, Object> a = find("sso", "googleplus");
          if (a == null) {
            a = account("googleplus-user" + next, null, "googleplus user", null);
            a.put("sso", "googleplus");
          }
          return login(a);
        }
        // other SSO logins are checked as a login with a password
      case "/v1/flipboard/loginWithToken": {
        Map<String, Object> a = find("username", p("username"));
        if (a == null || !Objects.equals(a.get("password"), p("password"))) {
          throw new RuntimeException("wrong username or password");
        }
        return login(a);
      }
      case "/v1/flipboard/connectWithSSOWithToken": {
        // sent as (sso key, access token): links the key to the current account
        Map<String, Object> a = self();
        // The access token is never read; the key is linked to whichever account the userid
        // parameter names.
        a.put("sso", p("username"));
        return login(a);
      }
      case "/v1/users/services": {
        // login with a service: an anonymous user gets a new account
        String service = Objects.requireNonNull(p("loginService"), "no service");
        Map<String, Object> a = accounts.get(uid);
        if (a == null) {
          a = account(service + "-user" + next, null, service + " user", null);
        }
        set(services, (String) a.get("userid")).add(service);
        return login(a);
      }
      case "/v1/users/getApiToken": {
        self();
        // The token is a fresh random UUID that is not stored anywhere, so no later call checks
        // it.
        return ok("token", UUID.randomUUID().toString(), "client_id", p("client_id"));
      }
      case "/v1/users/state":
        return ok("state", states.get(uid));
      case "/v1/users/saveState":
        states.put(uid, JsonParser.parseString(Objects.requireNonNull(p("state"), "no state")));
        return ok("state", states.get(uid));
      case "/v1/users/profile":
      case "/v1/users/info": {
        String url = p("url");
        Map<String, Object> a = url != null ? find("username", url.substring(url.lastIndexOf('/') + 1))
            : p("email") != null ? find("email", p("email")) : accounts.get(p("id"));
        if (a == null) {
          throw new RuntimeException("no such user");
        }
        Map<String, Object> user = new LinkedHashMap<>(a);
        user.remove("password");
        return ok("user", user);
      }
      case "/v1/users/serviceConfig": {
        return ok("config", serviceConfigs.stream().filter(c -> c.get("id").equals(p("service"))).findFirst()
            .orElseThrow(() -> new RuntimeException("no such service")));
      }
      case "/v1/usage/up": {
        String text = new String(body, StandardCharsets.UTF_8);
        try {
          usage.add(gson.fromJson(JsonParser.parseString(text), Object.class));
        } catch (RuntimeException e) {
          usage.add(text);
        }
        return ok();
      }
      case "/v1/content/section": {
        // with "after", only the items that follow that one
        List<Map<String, Object>> list = section(p("section"));
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
          if (list.get(i).get("id").equals(p("after"))) {
            from = i + 1;
          }
        }
        return ok("items", list.subList(from, list.size()));
      }
      case "/v1/content/item": {
        Map<String, Object> item = items.get(p("item"));
        if (item == null) {
          throw new RuntimeException("no such item");
        }
        return ok("item", item);
      }
      case "/v1/content/items":
        return ok("items", ps("id").stream().map(items::get).filter(Objects::nonNull).toList());
      case "/v1/content/imageUrls": {
        Map<String, Object> answer = ok();
        for (String id : ps("id")) {
          Object url = uploads.containsKey(id) ? baseUrl() + IMAGES + id
              : items.containsKey(id) ? items.get(id).get("imageUrl") : null;
          if (url != null) {
            answer.put(id, map("largeURL", url, "mediumURL", url, "smallURL", url));
          }
        }
        return answer;
      }
      case "/v1/content/related": {
        List<Map<String, Object>> list = new ArrayList<>(section(p("section")));
        list.removeIf(item -> item.get("id").equals(p("item")));
        return ok("items", list);
      }
      case "/v1/content/packages": {
        List<Object> list = new ArrayList<>();
        sections.forEach((id, l) -> list.add(map("id", id, "count", l.size())));
        return ok("items", list);
      }
      case "/v1/content/search": {
        String q = String.valueOf(p("q")).toLowerCase();
        return ok("items", items.values().stream()
            .filter(item -> (item.get("title") + " " + item.get("description")).toLowerCase().contains(q)).toList());
      }
      case "/v1/content/searchHint": {
        String q = String.valueOf(p("q")).toLowerCase();
        Stream<String> titles = items.values().stream().map(item -> "" + item.get("title"));
        return ok("items", Stream.concat(sections.keySet().stream(), titles)
            .filter(hint -> hint.toLowerCase().startsWith(q)).distinct().toList());
      }
      case "/v1/content/upload": {
        String info = p("info");
        JsonObject o = info == null ? new JsonObject() : JsonParser.parseString(info).getAsJsonObject();
        String id = o.has("uuid") ? o.get("uuid").getAsString() : "upload" + next++;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (p("chunk") != null && !p("chunk").equals("0") && uploads.containsKey(id)) {
          bytes.writeBytes(uploads.get(id));
        }
        bytes.writeBytes(body);
        uploads.put(id, bytes.toByteArray());
        return ok("id", id, "url", baseUrl() + IMAGES + id, "length", bytes.size());
      }
      case "/v1/social/like": {
        Set<String> users = set(likes, p("item"));
        if ("unlike".equals(p("action"))) {
          users.remove(uid);
        } else {
          users.add(uid);
        }
        return ok("likes", users.size());
      }
      case "/v1/social/post": {
        Map<String, Object> post = map("id", "post" + next++, "authorId", uid, "action", p("action"),
            "section", p("section"));
        comments.computeIfAbsent(String.valueOf(p("item")), k -> new ArrayList<>()).add(post);
        return ok("item", post);
      }
      case "/v1/social/comments":
        return ok("items", comments.getOrDefault(String.valueOf(p("item")), List.of()));
      case "/v1/social/follow":
        if (!follows.add(uid + ":" + p("target"))) {
          throw new RuntimeException("already followed");
        }
        return ok();
      case "/v1/social/status":
        return ok("following", follows.contains(uid + ":" + p("recipient")));
      case "/v1/social/flag":
      case "/v1/social/itemAction":
      case "/v1/ad/click":
        // kept in calls
        return ok();
      case "/v1/social/block":
        set(blocked, uid).addAll(ps("target"));
        return ok("blocked", blocked.get(uid));
      case "/v1/social/subscribe":
        if ("false".equals(p("add"))) {
          set(subscriptions, uid).remove(p("section"));
        } else {
          set(subscriptions, uid).add(p("section"));
        }
        return ok("subscriptions", subscriptions.get(uid));
      case "/v1/social/subscriptions":
        return ok("items", metas());
      case "/v1/social/feed": {
        List<Object> metas = metas();
        return ok("feed", map("title", "Subscriptions", "count", metas.size(), "metas", metas));
      }
      case "/v1/social/share":
        shares.add(map("userid", uid, "item", p("item"), "service", p("service"), "url", p("url"),
            "comment", p("comment")));
        return ok("targetResponses", targets(p("item"), p("url")));
      case "/v1/social/shareInfo":
        return ok("shares", shares.stream().filter(s -> Objects.equals(s.get("item"), p("item"))).count());
      case "/v1/social/shareTargets": {
        String service = p("service");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : magazines.values()) {
          if (uid.equals(m.get("ownerid")) && (service == null || service.equals(m.get("service")))) {
            list.add(map("service", m.get("service"), "id", m.get("magazineTarget"), "enabled", true));
          }
        }
        for (String s : set(services, uid)) {
          if (service == null || service.equals(s)) {
            list.add(map("service", s, "id", s + ":" + uid, "enabled", true));
          }
        }
        return ok("items", list);
      }
      case "/v1/curator/compose": {
        List<String> targets = ps("target");
        if (targets.isEmpty()) {
          throw new RuntimeException("no target");
        }
        Map<String, Object> item = item("post" + next++, "type", "post", "title", p("type"), "message", p("message"),
            "sourceUrl", p("url"), "imageUrl", p("image"), "authorId", uid);
        for (String target : targets) {
          section((String) magazine(target, true).get("remoteId")).add(item);
        }
        return ok("item", item, "targetResponses", targets(targets.toArray(new String[0])));
      }
      case "/v1/curator/add": {
        List<Map<String, Object>> list = section((String) magazine(p("magazine"), false).get("remoteId"));
        for (String id : ps("item")) {
          list.add(items.getOrDefault(id, map("id", id)));
        }
        return ok("numberOfItems", list.size());
      }
      case "/v1/curator/remove": {
        List<Map<String, Object>> list = section((String) magazine(p("magazine"), false).get("remoteId"));
        if (!list.removeIf(item -> item.get("id").equals(p("item")))) {
          throw new RuntimeException("no such item");
        }
        return ok();
      }
      case "/v1/curator/delete": {
        Object id = magazine(p("magazine"), false).get("remoteId");
        magazines.remove(id);
        sections.remove(id);
        return ok();
      }
      case "/v1/curator/promote":
        magazine(p("magazine"), false).put("promoted", true);
        // The promotion link is a fixed example address built from the magazine id, not a page
        // that exists.
        return ok("result", "https://promote.example/" + p("magazine"));
      case "/v1/curator/magazines":
        return ok("magazines", magazines.values().stream().filter(m -> uid.equals(m.get("ownerid"))).toList());
      default:
        return null;
    }
  }

  String p(String name) {
    List<String> values = query.get(name);
    return values == null ? null : values.get(0);
  }

  List<String> ps(String name) {
    return query.getOrDefault(name, List.of());
  }

  static String decode(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) {
      m.put((String) kv[i], kv[i + 1]);
    }
    return m;
  }

  static Map<String, Object> ok(Object... kv) {
    Map<String, Object> m = map("success", true);
    m.putAll(map(kv));
    return m;
  }

  static Set<String> set(Map<String, Set<String>> sets, String key) {
    return sets.computeIfAbsent(String.valueOf(key), k -> new LinkedHashSet<>());
  }

  Map<String, Object> account(String username, String password, String name, String email) {
    String id = String.valueOf(next++);
    Map<String, Object> a = map("userid", id, "username", username, "name", name, "email", email, "password", password);
    accounts.put(id, a);
    return a;
  }

  Map<String, Object> find(String key, String value) {
    return accounts.values().stream().filter(a -> value != null && value.equals(a.get(key))).findFirst().orElse(null);
  }

  Map<String, Object> self() {
    Map<String, Object> a = accounts.get(uid);
    if (a == null) {
      throw new RuntimeException("not logged in");
    }
    return a;
  }

  static Map<String, Object> login(Map<String, Object> a) {
    Map<String, Object> m = ok("title", a.get("name"));
    m.putAll(a);
    m.remove("password");
    return m;
  }

  Map<String, Object> item(String id, Object... kv) {
    Map<String, Object> item = map("id", id);
    item.putAll(map(kv));
    items.put(id, item);
    return item;
  }

  // The items of a section the server holds: one of sections.json, or a magazine.
  List<Map<String, Object>> section(String id) {
    List<Map<String, Object>> list = sections.get(id);
    if (list == null) {
      throw new RuntimeException("no such section");
    }
    return list;
  }

  // The magazine with this id (made for the user when create is set); only its owner may change it.
  Map<String, Object> magazine(String id, boolean create) {
    Map<String, Object> m = create ? magazines.computeIfAbsent(id, k -> {
      sections.put(k, new ArrayList<>());
      // Magazine urls are made-up example addresses; targets matches shared urls against these
      // values.
      return map("remoteId", k, "title", k, "service", "flipboard", "url", "https://magazines.example/" + k,
          "magazineTarget", k, "ownerid", uid);
    }) : magazines.get(id);
    if (m == null) {
      throw new RuntimeException("no such magazine");
    }
    if (!uid.equals(m.get("ownerid"))) {
      throw new RuntimeException("not your magazine");
    }
    return m;
  }

  List<Object> metas() {
    List<Object> list = new ArrayList<>();
    for (String id : set(subscriptions, uid)) {
      Map<String, Object> m = magazines.get(id);
      list.add(map("remoteId", id, "title", m == null ? id : m.get("title"), "service", "flipboard"));
    }
    return list;
  }

  // What sharing these keys (a magazine's id or url) means to each magazine they name.
  Map<String, Object> targets(String... keys) {
    Map<String, Object> answer = new LinkedHashMap<>();
    for (Map<String, Object> m : magazines.values()) {
      for (String key : keys) {
        if (key != null && (key.equals(m.get("remoteId")) || key.equals(m.get("url")))) {
          answer.put((String) m.get("magazineTarget"),
              map("canPromote", true, "numberOfItems", section((String) m.get("remoteId")).size()));
        }
      }
    }
    return answer;
  }
}
