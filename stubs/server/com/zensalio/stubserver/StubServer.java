/*
 * Stand-in for the app's backend server (db.drugserver.example:8888/zensalio-server/ and
 * mall.drugserver.example/zensalioMall/): both hosts' paths on one loopback port, data from
 * stubs/server/stub-data.json, users and favourites kept in memory.
 */
package com.zensalio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer implements HttpHandler {
  /** Document links sit on the site host, the one DrugDetailsActivity downloads from. */
  public static final String DOCS = "http://www.pharmacodia.com/zensalio-server/document/";
  /** Search type (the request's "type") to the fields it matches; other types match all. */
  static final String[][] FIELDS = {
      {"title", "brand", "researchCode", "company", "indication", "indicationTag", "indicationone", "targets"},
      {"title", "brand", "researchCode"}, {"company"}, {"indication", "indicationTag", "indicationone"},
      {"targets"}, {"approvedYearAll"}, {}, {"patentExpirationDate"}};
  static final String[] KEYWORD_LISTS = {"", "drugname", "company", "indications", "target", "approvalYear", "", "uspatentExpiration"};

  static final class User {
    String uid, name, mail, password, userimg, token;
    List<String> favorites = new ArrayList<>(), news = new ArrayList<>();
  }

  private final Gson gson = new Gson();
  private final HttpServer http;
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "stub-server");
    t.setDaemon(true);
    return t;
  });
  private final String base;
  private final JsonObject data;
  private final List<JsonObject> drugs = new ArrayList<>();
  private final List<User> users = new ArrayList<>();
  private final Map<String, byte[]> uploads = new HashMap<>();
  private final Map<String, List<Map<String, String>>> records = new HashMap<>();

  private StubServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    base = url() + "zensalio-server/";
    String text = new String(Files.readAllBytes(Paths.get("stubs/server/stub-data.json")), UTF_8);
    data = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
    for (JsonElement e : data.getAsJsonArray("drugs")) drugs.add(e.getAsJsonObject());
    users.addAll(Arrays.asList(gson.fromJson(data.get("users"), User[].class)));
    http.createContext("/", this);
    http.setExecutor(pool);
    http.start();
  }

  /** Starts serving on the port, or on a free one when it is 0. */
  public static StubServer start(int port) throws IOException {
    return new StubServer(port);
  }

  /** "http://127.0.0.1:PORT/", the value for the zensalio.server property. */
  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** The requests recorded for an action: "feedtoback", "feedsuppliers", "requestpw", "AppNavshare" or "banner". */
  public synchronized List<Map<String, String>> recorded(String action) {
    return new ArrayList<>(records.getOrDefault(action, Collections.<Map<String, String>>emptyList()));
  }

  /** A drug's record as served; a test may change a field for one case and put it back. */
  public synchronized JsonObject drugRecord(String nid) {
    return drug(nid);
  }

  /** A news tab as served; a test may give it a navUrl for one case and remove it after. */
  public synchronized JsonObject newsTab(String navId) {
    for (JsonElement e : data.getAsJsonArray("newsTabs")) if (s(e.getAsJsonObject(), "navId").equals(navId)) return e.getAsJsonObject();
    return null;
  }

  public static void main(String[] args) throws IOException {
    StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("Stub server on " + server.url() + " (run the app with -Dzensalio.server=" + server.url() + ")");
  }

  @Override public void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> p = params(ex);
      String type = "application/json; charset=utf-8";
      byte[] body;
      synchronized (this) {
        if (path.endsWith("/interfaceEnController.do")) {
          String q = ex.getRequestURI().getRawQuery();
          JsonObject reply = api(q == null ? "" : q.split("[&=]")[0], p, ex);
          body = reply == null ? null : gson.toJson(reply).getBytes(UTF_8);
        } else if (path.equals("/zensalioMall/purchase/appPurchase.action")) {
          body = gson.toJson(purchase(p.get("nid"))).getBytes(UTF_8);
        } else {
          String rest = path.startsWith("/zensalio-server/") ? path.substring(17) : "";
          body = file(rest, p);
          type = rest.startsWith("img/") || uploads.containsKey(rest) ? "image/png"
              : body != null && body.length > 0 && body[0] == '{' ? type
              : rest.startsWith("document/") ? "application/pdf"
              : rest.startsWith("apk/") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
        }
      }
      if (body == null) send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
      else send(ex, 200, type, body);
    } catch (Exception e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
    } finally {
      ex.close();
    }
  }

  private JsonObject api(String action, Map<String, String> p, HttpExchange ex) {
    User u;
    JsonObject d;
    switch (action) {
      case "feedtoback": case "feedsuppliers": case "AppNavshare":
        record(action, p);
        return ok();
      case "drugtologin":
        u = find(x -> x.name.equalsIgnoreCase(p.get("username")) || x.mail.equalsIgnoreCase(p.get("username")));
        if (u == null || !u.password.equals(p.get("password"))) return err("903");
        u.token = UUID.randomUUID().toString().replace("-", "");
        ex.getResponseHeaders().add("Set-Cookie", "ZSESSION=" + u.token + "; Path=/");
        return ok("user", userJson(u), "session_name", u.token, "sessid", u.token);
      case "drugtoregistration":
        if (find(x -> x.name.equalsIgnoreCase(p.get("name"))) != null) return err("901");
        if (find(x -> x.mail.equalsIgnoreCase(p.get("mail"))) != null) return err("902");
        u = new User();
        u.uid = String.valueOf(users.stream().mapToInt(x -> Integer.parseInt(x.uid)).max().orElse(0) + 1);
        u.name = p.get("name");
        u.mail = p.get("mail");
        u.password = p.get("password");
        u.userimg = base + "img/avatar-" + u.uid + ".png";
        users.add(u);
        return ok("user", userJson(u));
      case "requestpw":
        u = find(x -> x.mail.equalsIgnoreCase(p.get("mail")));
        if (u == null) return err("907");
        record(action, p);
        return ok("user", "sent");
      case "druglogout":
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        Matcher m = Pattern.compile("ZSESSION=(\\w+)").matcher(cookie);
        u = m.find() ? find(x -> m.group(1).equals(x.token)) : null;
        if (u != null) u.token = null;
        return ok();
      case "phoneEdition":
        return ok("user", data.get("edition"), "informationFavoriteSize", "0", "informationFavorite", "0");
      case "phonedrug":
        JsonObject grids = new JsonObject();
        grids.add("chemistry", grid(x -> "1".equals(s(x, "drugType")) && !research(x), p.get("uid")));
        grids.add("biology", grid(x -> "2".equals(s(x, "drugType")) && !research(x), p.get("uid")));
        grids.add("clinical", grid(StubServer::research, p.get("uid")));
        return ok("user", grids);
      case "phone_notice_en":
        List<JsonObject> notices = new ArrayList<>();
        String noticeType = p.getOrDefault("noticeType", "0");
        for (JsonElement e : data.getAsJsonArray("notices")) {
          if (noticeType.equals("0") || noticeType.equals(s(e.getAsJsonObject(), "noticeType"))) notices.add(e.getAsJsonObject());
        }
        notices.sort(Comparator.comparing((JsonObject x) -> s(x, "releaseTime")).reversed());
        return paged(notices, p, "phonenoticeen", "noticeEn");
      case "banner":
        record(action, p);
        JsonArray banners = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
          JsonObject node = copy(e.getAsJsonObject(), "nid");
          if (e.getAsJsonObject().has("nid")) node.add("detail", drugJson(drug(s(e.getAsJsonObject(), "nid")), p.get("uid")));
          banners.add(obj("node", node));
        }
        return ok("nodes", array(obj("android", banners)));
      case "favoriteto":
        u = auth(p.get("uid"), p.get("token"));
        if (u == null) return ok("nodes", "905");
        List<JsonObject> favs = new ArrayList<>();
        for (String nid : u.favorites) favs.add(0, drugJson(drug(nid), u.uid));
        p.putIfAbsent("count", "5"); // the app sends no count; favourite lists come in pages of 5
        return paged(favs, p, "nodes", "node");
      case "phoneevaluation":
        return ok("user", wrap("phoneEvaluation", data.getAsJsonArray("evaluations")));
      case "phoneKeyword":
        JsonObject lists = new JsonObject();
        for (int type = 1; type < KEYWORD_LISTS.length; type++) {
          if (KEYWORD_LISTS[type].isEmpty()) continue;
          JsonArray words = new JsonArray();
          for (JsonElement e : data.getAsJsonObject("keywords").getAsJsonArray(KEYWORD_LISTS[type])) {
            JsonObject w = copy(e.getAsJsonObject());
            int t = type;
            w.addProperty("parentId", type);
            w.addProperty("keyworderConter", String.valueOf(drugs.stream().filter(x -> matches(x, s(w, "keywordName"), t)).count()));
            words.add(obj("phonekeyword", w));
          }
          lists.add(KEYWORD_LISTS[type], words);
        }
        return ok("user", lists);
      case "phoneRoute":
        if ((d = drug(p.get("nid"))) == null || x(d, "routes").size() == 0) return err("404");
        JsonArray routes = new JsonArray();
        for (JsonElement e : x(d, "routes")) {
          StringBuilder html = new StringBuilder("<p><b>References</b></p><ol>");
          for (JsonElement r : e.getAsJsonObject().getAsJsonArray("refs")) {
            JsonObject ref = r.getAsJsonObject();
            html.append("<li>").append(s(ref, "title")).append(". ").append(s(ref, "source"))
                .append(". <a href=\"").append(DOCS).append(s(ref, "doc")).append("\">").append(s(ref, "doc")).append("</a></li>");
          }
          String img = s(e.getAsJsonObject(), "img");
          routes.add(obj("route", obj("drugId", s(d, "nid"), "routeImg", img, "phoneImg", img, "routeLiterature", html + "</ol>")));
        }
        return ok("user", routes);
      case "phoneImpurity":
        if ((d = drug(p.get("nid"))) == null) return err("404");
        return ok("user", wrap("impurity", x(d, "impurities")));
      case "phoneFloating":
        return ok("user", data.get("float"));
      case "AppNavtypelist":
        JsonArray navs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("newsTabs")) {
          JsonObject nav = copy(e.getAsJsonObject());
          if (!nav.has("navUrl")) nav.addProperty("navUrl", base + "news/list?nav=" + s(nav, "navId"));
          navs.add(obj("appNavs", nav));
        }
        return ok("user", obj("appNavs", navs), "informationFavoriteSize", 0, "informationFavorite", 0);
      case "change_name":
        if ((u = auth(p.get("uid"), p.get("token"))) == null) return err("905");
        User self = u;
        if (find(x -> x != self && x.name.equalsIgnoreCase(p.get("name"))) != null) return err("918");
        u.name = p.get("name");
        return ok("user", "912", "informationFavoriteSize", 0, "informationFavorite", 0);
      case "change_pwd":
        if ((u = auth(p.get("uid"), p.get("token"))) == null) return err("905");
        if (!u.password.equals(p.get("current_pass"))) return err("911");
        u.password = p.get("pass");
        return ok("user", "910", "informationFavoriteSize", 0, "informationFavorite", 0);
      case "getdrugtype":
        JsonArray ids = new JsonArray();
        for (JsonObject x : drugs) ids.add(obj("nid", s(x, "nid"), "hstype", research(x) ? "1" : "0", "type", s(x, "drugType")));
        return ok("drugid", obj("drug", ids));
      case "drugbean": case "drugtobean":
        if ((d = drug(p.getOrDefault("pmpid", p.get("nid")))) == null) return err("404");
        return paged(Collections.singletonList(drugJson(d, p.get("userid"))), new HashMap<>(), "nodes", "node");
      case "drugtosimilar":
        if ((d = drug(p.get("nid"))) == null) return err("404");
        String target = s(d, "targets").split(",")[0].trim(), indication = s(d, "indicationone");
        JsonArray byTarget = new JsonArray(), byIndication = new JsonArray();
        for (JsonObject x : drugs) {
          if (x == d) continue;
          if (!target.isEmpty() && Arrays.asList(s(x, "targets").split("\\s*,\\s*")).contains(target)) byTarget.add(obj("node", drugJson(x, p.get("userid"))));
          if (!indication.isEmpty() && indication.equalsIgnoreCase(s(x, "indicationone"))) byIndication.add(obj("node", drugJson(x, p.get("userid"))));
        }
        return ok("classtwosize", byTarget.size(), "indicationsize", byIndication.size(), "classtwonodes", byTarget,
            "indicationnodes", byIndication, "classtwo", target, "indication", indication);
      case "bookmark": case "bookmark_information":
        boolean drug = action.equals("bookmark");
        if ((u = auth(p.getOrDefault("uid", p.get("userid")), p.get("token"))) == null) return err("905");
        String id = drug ? p.get("nid") : p.get("informationid");
        List<String> list = drug ? u.favorites : u.news;
        if ((drug ? drug(id) : article(id)) == null) return err("404");
        list.remove(id);
        if ("1".equals(p.get("book"))) list.add(id);
        return ok("user", list.contains(id) ? "915" : "916", "informationFavorite", list.contains(id) ? 1 : 0,
            "informationFavoriteSize", drug ? fans(id) : readers(id));
      case "uploadfile":
        if ((u = find(x -> x.uid.equals(p.get("uid")))) == null || !p.containsKey("image")) return err("404");
        String key = "avatar/" + u.uid + "-" + (uploads.size() + 1) + ".png";
        uploads.put(key, p.get("image").getBytes(ISO_8859_1));
        u.userimg = base + key;
        return ok("user", userJson(u), "session_name", u.token, "sessid", u.token);
      case "information_bookmark":
        u = find(x -> x.uid.equals(p.get("userid")));
        String info = p.get("informationid");
        return ok("informationFavorite", u != null && u.news.contains(info) ? "1" : "0", "informationFavoriteSize", String.valueOf(readers(info)));
      case "information_favorite":
        List<JsonObject> read = new ArrayList<>();
        if (p.containsKey("userid")) {
          if ((u = auth(p.get("userid"), p.get("token"))) == null) return err("905");
          for (String nid : u.news) {
            JsonObject a = article(nid);
            read.add(0, obj("informationId", nid, "informationTitle", s(a, "title"), "informationImgPath", s(a, "img"), "source", s(a, "source"),
                "releaseTime", s(a, "releaseTime"), "requestPath", base + "news/detail?id=", "favoriteSize", String.valueOf(readers(nid))));
          }
        }
        p.putIfAbsent("count", "5");
        return paged(read, p, "bookmarkinformation", "information");
      case "smartsearch":
        Set<String> terms = new LinkedHashSet<>();
        String q = p.getOrDefault("name", "").toLowerCase();
        for (JsonObject x : drugs) {
          for (String f : new String[] {"title", "brand", "indicationTag", "targets", "company"}) {
            for (String t : s(x, f).split(",")) if (!q.isEmpty() && t.toLowerCase().contains(q)) terms.add(t.trim());
          }
        }
        return ok("smartsc", gson.toJsonTree(new ArrayList<>(terms).subList(0, Math.min(10, terms.size()))));
      case "drugtolist": case "drugtosearch": case "drugtosearchsimilar":
        return drugList(action.equals("drugtolist"), p);
      default:
        return null;
    }
  }

  /** The list screen's reply: matches of the request, filtered, sorted, paged, with the filter choices. */
  private JsonObject drugList(boolean list, Map<String, String> p) {
    List<JsonObject> found = new ArrayList<>(), hits = new ArrayList<>();
    String name = p.get("name"), one = p.get("indicationone"), ids = p.get("newdrug");
    int type = p.containsKey("type") ? Integer.parseInt(p.get("type")) : 0;
    for (JsonObject d : drugs) {
      if (list ? (p.containsKey("drug_type") && !p.get("drug_type").equals(s(d, "drugType")))
          || ("0".equals(p.get("hstype")) && research(d)) || (p.containsKey("hslevel") && !research(d))
          : (ids != null && !Arrays.asList(ids.split(",")).contains(s(d, "nid")))
          || (one != null && !one.equals(s(d, "indicationone"))) || (name != null && !matches(d, name, type))) continue;
      found.add(d);
    }
    Set<String> bio = new TreeSet<>(), chem = new TreeSet<>(), years = new TreeSet<>(),
        countries = new LinkedHashSet<>(Collections.singleton("ALL")), status = new LinkedHashSet<>(), ones = new TreeSet<>(), twos = new TreeSet<>();
    for (JsonObject d : found) {
      (s(d, "drugType").equals("1") ? chem : bio).add(s(d, "subtype"));
      status.add(s(d, "highestState"));
      ones.add(s(d, "indicationone"));
      twos.add(s(d, "indicationTag"));
      if (!research(d)) years.add(s(d, "approvedYear"));
      for (String c : s(d, "approvedCountry").split(",")) if (!c.isEmpty()) countries.add(c);
      String kinds = p.getOrDefault("chemistrytype", "") + "," + p.getOrDefault("biologytype", "");
      if ((kinds.equals(",") || in(kinds, s(d, "subtype"))) && in(p.get("highestStatus"), s(d, "highestState"))
          && in(p.get("Approvedalls"), s(d, "approvedYear")) && in(p.get("Countryalls"), s(d, "approvedCountry").split(","))
          && in(p.get("indicationonealls"), s(d, "indicationone"))) hits.add(d);
    }
    Comparator<JsonObject> byTitle = Comparator.comparing(d -> s(d, "title"));
    String order = p.getOrDefault("order", "0");
    if (order.equals("1")) hits.sort(Comparator.comparing((JsonObject d) -> research(d) ? s(d, "higheststatusId") : "5" + s(d, "approvedYear")).reversed().thenComparing(byTitle));
    if (order.equals("2")) hits.sort(Comparator.comparing((JsonObject d) -> -fans(s(d, "nid"))).thenComparing(byTitle));
    List<JsonObject> nodes = new ArrayList<>();
    for (JsonObject d : hits) nodes.add(drugJson(d, p.get("userid")));
    JsonObject reply = paged(nodes, p, "nodes", "node");
    String[] keys = {"chemistrytypes", "biologytypes", "approvalAlls", "countrys", "highestStatus", "indicationoneall", "indicationtwoall"};
    List<Set<String>> values = Arrays.asList(chem, bio, years, countries, status, ones, twos);
    for (int i = 0; i < keys.length; i++) reply.addProperty(keys[i], String.join(",", values.get(i)));
    return reply;
  }

  private JsonObject purchase(String nid) {
    JsonObject d = drug(nid), chemistry = d == null ? null : d.getAsJsonObject("x").getAsJsonObject("purchase");
    return ok("isPurchase", chemistry != null, "user", chemistry == null ? new JsonArray() : array(obj("chemistry", chemistry)));
  }

  /** Images, uploaded avatars, news pages, documents, the apk and the static pages. */
  private byte[] file(String rest, Map<String, String> p) throws IOException {
    if (rest.startsWith("img/")) return png(240, 180, rest.hashCode() & 0xffffff);
    if (uploads.containsKey(rest)) return uploads.get(rest);
    if (rest.equals("news/list")) {
      StringBuilder html = new StringBuilder();
      for (JsonElement e : data.getAsJsonArray("news")) {
        JsonObject a = e.getAsJsonObject();
        if (!s(a, "nav").equals(p.get("nav"))) continue;
        html.append("<div class=\"item\"><img src=\"").append(s(a, "img")).append("\" width=\"80\"><a href=\"").append(base)
            .append("news/detail?id=").append(s(a, "informationId")).append("\">").append(s(a, "title")).append("</a><p>")
            .append(s(a, "source")).append(" ").append(s(a, "releaseTime")).append("</p></div>");
      }
      for (JsonElement e : data.getAsJsonArray("newsTabs")) {
        if (s(e.getAsJsonObject(), "navId").equals(p.get("nav"))) return html(s(e.getAsJsonObject(), "navNameEn"), html.toString(), "");
      }
      return null;
    }
    if (rest.equals("news/detail")) {
      JsonObject a = article(p.get("id"));
      return a == null ? null : html(s(a, "title"), "<p>" + s(a, "source") + " " + s(a, "releaseTime") + "</p><img src=\"" + s(a, "img") + "\"><p>" + s(a, "text") + "</p>",
          "var FX={getText:function(){return " + gson.toJson(s(a, "text")) + ";},getImg:function(){return " + gson.toJson(s(a, "img")) + ";}};");
    }
    if (rest.startsWith("document/")) {
      for (JsonObject d : drugs) {
        int n = 0;
        for (JsonElement r : x(d, "routes")) {
          n++;
          for (JsonElement e : r.getAsJsonObject().getAsJsonArray("refs")) {
            if (!rest.equals("document/" + s(e.getAsJsonObject(), "doc"))) continue;
            User u = auth(p.get("uid"), p.get("token"));
            if (u == null) return gson.toJson(err("905")).getBytes(UTF_8);
            return pdf(new String[] {s(e.getAsJsonObject(), "title"), s(e.getAsJsonObject(), "source"),
                "Synthesis route " + n + " of " + s(d, "title") + " (" + s(d, "researchCode") + ")", "Targets: " + s(d, "targets"),
                "Copy for " + u.name + ", Drug A-Z " + p.get("version")}, s(r.getAsJsonObject(), "img").hashCode() & 0xffffff);
          }
        }
      }
      return null;
    }
    if (rest.startsWith("apk/")) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(out)) {
        zip.putNextEntry(new ZipEntry("assets/edition.txt"));
        zip.write(gson.toJson(data.get("edition")).getBytes(UTF_8));
      }
      return out.toByteArray();
    }
    JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(rest);
    return page == null ? null : html(s(page, "title"), s(page, "body"), "");
  }

  private JsonArray grid(Predicate<JsonObject> which, String uid) {
    JsonArray grid = new JsonArray();
    for (JsonObject d : drugs) if (which.test(d) && grid.size() < 6) grid.add(obj("detail", drugJson(d, uid)));
    return grid;
  }

  /** A drug as the app reads it: the data record with its favourite flag and counts for this user. */
  private JsonObject drugJson(JsonObject d, String uid) {
    JsonObject o = copy(d, "x");
    User u = find(x -> x.uid.equals(uid));
    o.addProperty("favorite", u != null && u.favorites.contains(s(d, "nid")) ? "1" : "0");
    o.addProperty("flagcounter", String.valueOf(fans(s(d, "nid"))));
    o.addProperty("phoneroute", x(d, "routes").size());
    o.addProperty("phoneimpurity", x(d, "impurities").size());
    o.addProperty("phonesuppliers", d.getAsJsonObject("x").has("purchase") ? 1 : 0);
    return o;
  }

  private JsonObject paged(List<JsonObject> all, Map<String, String> p, String key, String wrap) {
    int count = Integer.parseInt(p.getOrDefault("count", "20")), page = Integer.parseInt(p.getOrDefault("page", "0"));
    List<JsonObject> slice = all.subList(Math.min(all.size(), page * count), Math.min(all.size(), (page + 1) * count));
    return ok("total", all.size(), "pager", obj("current", page, "total", (all.size() + count - 1) / count), key, wrap(wrap, slice));
  }

  private boolean matches(JsonObject d, String text, int type) {
    String[] fields = FIELDS[type > 0 && type < FIELDS.length && FIELDS[type].length > 0 ? type : 0];
    for (String f : fields) if (s(d, f).toLowerCase().contains(text.toLowerCase())) return true;
    return false;
  }

  /** True when no choice was sent, "ALL" was chosen, or one of the values was chosen. */
  private static boolean in(String chosen, String... values) {
    if (chosen == null || chosen.isEmpty()) return true;
    List<String> set = Arrays.asList(chosen.split("\\s*,\\s*"));
    if (set.contains("ALL")) return true;
    for (String v : values) if (set.contains(v)) return true;
    return false;
  }

  private int fans(String nid) {
    JsonObject d = drug(nid);
    return Integer.parseInt(s(d, "flagcounter")) + (int) users.stream().filter(u -> u.favorites.contains(nid)).count();
  }

  private int readers(String id) {
    return (int) users.stream().filter(u -> u.news.contains(id)).count();
  }

  private User auth(String uid, String token) {
    return find(x -> x.uid.equals(uid) && x.token != null && x.token.equals(token));
  }

  private User find(Predicate<User> which) {
    for (User u : users) if (which.test(u)) return u;
    return null;
  }

  private JsonObject drug(String nid) {
    for (JsonObject d : drugs) if (s(d, "nid").equals(nid)) return d;
    return null;
  }

  private JsonObject article(String id) {
    for (JsonElement e : data.getAsJsonArray("news")) if (s(e.getAsJsonObject(), "informationId").equals(id)) return e.getAsJsonObject();
    return null;
  }

  private static boolean research(JsonObject d) {
    return "1".equals(s(d, "researchType"));
  }

  /** A text field of a record, looked up in its server-only part "x" too; "" when absent. */
  private static String s(JsonObject o, String key) {
    JsonElement e = o.has(key) ? o.get(key) : o.has("x") ? o.getAsJsonObject("x").get(key) : null;
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  private static JsonArray x(JsonObject d, String key) {
    JsonArray a = d.getAsJsonObject("x").getAsJsonArray(key);
    return a == null ? new JsonArray() : a;
  }

  private JsonObject userJson(User u) {
    return obj("uid", u.uid, "name", u.name, "mail", u.mail, "userimg", u.userimg, "increaseIntegral", 0, "newIntegral", 0);
  }

  private void record(String action, Map<String, String> p) {
    records.computeIfAbsent(action, k -> new ArrayList<>()).add(p);
  }

  private JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
    return o;
  }

  private JsonObject ok(Object... kv) {
    JsonObject o = obj(kv);
    o.addProperty("status", 1);
    o.addProperty("success", true);
    return o;
  }

  private JsonObject err(String code) {
    return obj("status", 0, "success", false, "user", code);
  }

  private static JsonObject copy(JsonObject o, String... without) {
    JsonObject c = new JsonObject();
    for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!Arrays.asList(without).contains(e.getKey())) c.add(e.getKey(), e.getValue());
    return c;
  }

  private JsonArray wrap(String key, Iterable<? extends JsonElement> items) {
    JsonArray a = new JsonArray();
    for (JsonElement e : items) a.add(obj(key, e));
    return a;
  }

  private static JsonArray array(JsonElement e) {
    JsonArray a = new JsonArray();
    a.add(e);
    return a;
  }

  /** Query and form fields; a multipart file part's bytes are kept as an ISO-8859-1 string. */
  private static Map<String, String> params(HttpExchange ex) throws IOException {
    Map<String, String> p = new LinkedHashMap<>();
    decode(ex.getRequestURI().getRawQuery(), p);
    ByteArrayOutputStream in = new ByteArrayOutputStream();
    InputStream body = ex.getRequestBody();
    byte[] buf = new byte[8192];
    for (int n; (n = body.read(buf)) > 0; ) in.write(buf, 0, n);
    String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    if (ct.startsWith("application/x-www-form-urlencoded")) decode(new String(in.toByteArray(), UTF_8), p);
    if (ct.startsWith("multipart/")) {
      for (String part : new String(in.toByteArray(), ISO_8859_1).split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9)))) {
        int h = part.indexOf("\r\n\r\n");
        Matcher m = Pattern.compile("; name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
        if (!m.find()) continue;
        String content = part.substring(h + 4, part.length() - 2);
        p.put(m.group(1), part.substring(0, h).contains("filename=") ? content : new String(content.getBytes(ISO_8859_1), UTF_8));
      }
    }
    return p;
  }

  private static void decode(String query, Map<String, String> p) throws IOException {
    if (query == null || query.isEmpty()) return;
    for (String kv : query.split("&")) {
      int i = kv.indexOf('=');
      p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
    }
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.getResponseHeaders().set("Cache-Control", "no-store");
    ex.sendResponseHeaders(code, body.length);
    ex.getResponseBody().write(body);
  }

  private static byte[] html(String title, String body, String script) {
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
        + "</title><script>" + script + "</script></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(UTF_8);
  }

  /** A solid-colour RGB PNG. */
  static byte[] png(int w, int h, int rgb) throws IOException {
    byte[] row = new byte[1 + w * 3];
    for (int i = 0; i < w; i++) {
      row[1 + 3 * i] = (byte) (rgb >> 16);
      row[2 + 3 * i] = (byte) (rgb >> 8);
      row[3 + 3 * i] = (byte) rgb;
    }
    ByteArrayOutputStream pixels = new ByteArrayOutputStream();
    try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
      for (int y = 0; y < h; y++) z.write(row);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
    DataOutputStream header = new DataOutputStream(ihdr);
    header.writeInt(w);
    header.writeInt(h);
    header.write(new byte[] {8, 2, 0, 0, 0});
    chunk(out, "IHDR", ihdr.toByteArray());
    chunk(out, "IDAT", pixels.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
    CRC32 crc = new CRC32();
    crc.update(type.getBytes(ISO_8859_1));
    crc.update(body);
    DataOutputStream o = new DataOutputStream(out);
    o.writeInt(body.length);
    o.write(type.getBytes(ISO_8859_1));
    o.write(body);
    o.writeInt((int) crc.getValue());
  }

  /** A one-page PDF: the lines of text above a solid-colour figure of the route scheme. */
  static byte[] pdf(String[] lines, int rgb) throws IOException {
    StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL");
    for (String l : lines) text.append(" (").append(l.replaceAll("[()\\\\]", "\\\\$0").replaceAll("[^\\x20-\\x7e]", "?")).append(") '");
    text.append(" ET q 480 0 0 320 50 360 cm /Im1 Do Q");
    byte[] figure = new byte[240 * 160 * 3];
    for (int i = 0; i < figure.length; i++) figure[i] = (byte) (rgb >> (16 - 8 * (i % 3)));
    byte[][] objects = {
        "<< /Type /Catalog /Pages 2 0 R >>".getBytes(ISO_8859_1),
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>".getBytes(ISO_8859_1),
        ("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 5 0 R"
            + " /Resources << /Font << /F1 4 0 R >> /XObject << /Im1 6 0 R >> >> >>").getBytes(ISO_8859_1),
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>".getBytes(ISO_8859_1),
        stream("", text.toString().getBytes(ISO_8859_1)),
        stream("/Type /XObject /Subtype /Image /Width 240 /Height 160 /ColorSpace /DeviceRGB /BitsPerComponent 8 ", figure)};
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write("%PDF-1.4\n".getBytes(ISO_8859_1));
    StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
    for (int i = 0; i < objects.length; i++) {
      xref.append(String.format("%010d 00000 n \n", out.size()));
      out.write(((i + 1) + " 0 obj\n").getBytes(ISO_8859_1));
      out.write(objects[i]);
      out.write("\nendobj\n".getBytes(ISO_8859_1));
    }
    int start = out.size();
    out.write((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(ISO_8859_1));
    return out.toByteArray();
  }

  private static byte[] stream(String dict, byte[] content) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(("<< " + dict + "/Length " + content.length + " >>\nstream\n").getBytes(ISO_8859_1));
    out.write(content);
    out.write("\nendstream".getBytes(ISO_8859_1));
    return out.toByteArray();
  }
}
