// Backend stand-in (not the app's server, which cannot be had): a small working server on the JDK's
// HttpServer, bound to 127.0.0.1 on a free port. It answers the paths of ELClientApi with
// protobuf-nano bodies as the app's converter writes and reads them, and the account's
// /passport/cancel/ paths with JSON, doing the work over its data file (BackendData) and keeping
// each user's collections, history, feedback, orders and practice in memory. Billing never marks an
// order paid: a user holds the membership right only when a test calls grantRight.
package standin.backend;

import com.dalralor.xxy.model.nano.AIChatResp;
import com.dalralor.xxy.model.nano.ActionModel;
import com.dalralor.xxy.model.nano.AppConfig;
import com.dalralor.xxy.model.nano.Banner;
import com.dalralor.xxy.model.nano.BannerGroup;
import com.dalralor.xxy.model.nano.Book;
import com.dalralor.xxy.model.nano.Box;
import com.dalralor.xxy.model.nano.Catalogue;
import com.dalralor.xxy.model.nano.ChatMessage;
import com.dalralor.xxy.model.nano.CheckReceivedRightResp;
import com.dalralor.xxy.model.nano.Code2Session;
import com.dalralor.xxy.model.nano.Collection;
import com.dalralor.xxy.model.nano.CreateOrderResp;
import com.dalralor.xxy.model.nano.DeviceStatistics;
import com.dalralor.xxy.model.nano.ExamCategory;
import com.dalralor.xxy.model.nano.ExamCategoryGroup;
import com.dalralor.xxy.model.nano.ExamDetails;
import com.dalralor.xxy.model.nano.ExamItem;
import com.dalralor.xxy.model.nano.ExamMeta;
import com.dalralor.xxy.model.nano.FeedbackSystem;
import com.dalralor.xxy.model.nano.FeedbackSystemOption;
import com.dalralor.xxy.model.nano.GetProductResp;
import com.dalralor.xxy.model.nano.GetRedeemCodeResp;
import com.dalralor.xxy.model.nano.GetSpecialProductResp;
import com.dalralor.xxy.model.nano.GetUserRightResp;
import com.dalralor.xxy.model.nano.GiftRightResp;
import com.dalralor.xxy.model.nano.GlobalReachLetter;
import com.dalralor.xxy.model.nano.GlobalReachPrivacyPolicy;
import com.dalralor.xxy.model.nano.HomeData;
import com.dalralor.xxy.model.nano.HotItem;
import com.dalralor.xxy.model.nano.HotsResp;
import com.dalralor.xxy.model.nano.ImageReq;
import com.dalralor.xxy.model.nano.Letter;
import com.dalralor.xxy.model.nano.ListLetterResponse;
import com.dalralor.xxy.model.nano.PracticeExamCommitResp;
import com.dalralor.xxy.model.nano.PracticeExamDetailsResp;
import com.dalralor.xxy.model.nano.PracticeExamListResp;
import com.dalralor.xxy.model.nano.PracticeProgress;
import com.dalralor.xxy.model.nano.PracticeSelectResp;
import com.dalralor.xxy.model.nano.Point;
import com.dalralor.xxy.model.nano.Product;
import com.dalralor.xxy.model.nano.QuestionAnswer;
import com.dalralor.xxy.model.nano.Quota;
import com.dalralor.xxy.model.nano.ReqOfAckPop;
import com.dalralor.xxy.model.nano.ReqOfCheckReceivedRight;
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback;
import com.dalralor.xxy.model.nano.ReqOfCreateOrder;
import com.dalralor.xxy.model.nano.ReqOfGiftRight;
import com.dalralor.xxy.model.nano.ReqOfItemAction;
import com.dalralor.xxy.model.nano.ReqOfLogSearch;
import com.dalralor.xxy.model.nano.ReqOfPracticeExamCommit;
import com.dalralor.xxy.model.nano.ReqOfPracticeExamDetails;
import com.dalralor.xxy.model.nano.ReqOfPracticeExamList;
import com.dalralor.xxy.model.nano.ReqOfPracticeSelect;
import com.dalralor.xxy.model.nano.ReqOfPracticeSelectCommit;
import com.dalralor.xxy.model.nano.ReqOfQuestionDetection;
import com.dalralor.xxy.model.nano.ReqOfReportUserInfo;
import com.dalralor.xxy.model.nano.ReqOfSearch;
import com.dalralor.xxy.model.nano.ReqOfSearchSug;
import com.dalralor.xxy.model.nano.ReqOfUserUpload;
import com.dalralor.xxy.model.nano.ReqOfWxSearch;
import com.dalralor.xxy.model.nano.RespOfAIChat;
import com.dalralor.xxy.model.nano.RespOfAckPop;
import com.dalralor.xxy.model.nano.RespOfBookDetail;
import com.dalralor.xxy.model.nano.RespOfBooks;
import com.dalralor.xxy.model.nano.RespOfCheckReceivedRight;
import com.dalralor.xxy.model.nano.RespOfCode2Session;
import com.dalralor.xxy.model.nano.RespOfCollectionOverview;
import com.dalralor.xxy.model.nano.RespOfCommitSearchFeedback;
import com.dalralor.xxy.model.nano.RespOfCreateOrder;
import com.dalralor.xxy.model.nano.RespOfGetImageXUploadAuthToken;
import com.dalralor.xxy.model.nano.RespOfGetPop;
import com.dalralor.xxy.model.nano.RespOfGetProduct;
import com.dalralor.xxy.model.nano.RespOfGetRedeemCode;
import com.dalralor.xxy.model.nano.RespOfGetShareBook;
import com.dalralor.xxy.model.nano.RespOfGetShareQuestion;
import com.dalralor.xxy.model.nano.RespOfGetSpecialProduct;
import com.dalralor.xxy.model.nano.RespOfGetUserRight;
import com.dalralor.xxy.model.nano.RespOfGetWsMsg;
import com.dalralor.xxy.model.nano.RespOfGiftRight;
import com.dalralor.xxy.model.nano.RespOfGlobalReach;
import com.dalralor.xxy.model.nano.RespOfHome;
import com.dalralor.xxy.model.nano.RespOfHots;
import com.dalralor.xxy.model.nano.RespOfItemAction;
import com.dalralor.xxy.model.nano.RespOfListCollection;
import com.dalralor.xxy.model.nano.RespOfListLetter;
import com.dalralor.xxy.model.nano.RespOfLogSearch;
import com.dalralor.xxy.model.nano.RespOfPing;
import com.dalralor.xxy.model.nano.RespOfPracticeExamCommit;
import com.dalralor.xxy.model.nano.RespOfPracticeExamDetails;
import com.dalralor.xxy.model.nano.RespOfPracticeExamList;
import com.dalralor.xxy.model.nano.RespOfPracticeSelect;
import com.dalralor.xxy.model.nano.RespOfPracticeSelectCommit;
import com.dalralor.xxy.model.nano.RespOfQuestionDetection;
import com.dalralor.xxy.model.nano.RespOfReportUserInfo;
import com.dalralor.xxy.model.nano.RespOfSearch;
import com.dalralor.xxy.model.nano.RespOfSearchSug;
import com.dalralor.xxy.model.nano.RespOfUserUpload;
import com.dalralor.xxy.model.nano.RespOfVoDUploadAuth;
import com.dalralor.xxy.model.nano.RespOfWxSearch;
import com.dalralor.xxy.model.nano.SearchLimitInfo;
import com.dalralor.xxy.model.nano.SearchResultItem;
import com.dalralor.xxy.model.nano.SearchResultSet;
import com.dalralor.xxy.model.nano.SearchTab;
import com.dalralor.xxy.model.nano.Share;
import com.dalralor.xxy.model.nano.Suggestion;
import com.dalralor.xxy.model.nano.UserOpen;
import com.dalralor.xxy.model.nano.UserRight;
import com.dalralor.xxy.model.nano.WelcomeWords;
import com.dalralor.xxy.model.nano.WsMessage;
import com.dalralor.xxy.model.nano.WxSearch;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    /** errNo of a request the stand-in cannot take: missing or malformed fields, unknown items. */
    public static final int ERR_BAD_REQUEST = 10001;
    /** errNo of a request whose session ended with its account (the app signs out on it). */
    public static final int ERR_SESSION_EXPIRED = 10016;
    private static final int ITEM_BOOK = 1;
    private static final int ITEM_QUESTION = 2;
    private static final int ACTION_LIKE = 1;
    private static final int ACTION_DISLIKE = 2;
    private static final int ACTION_COLLECT = 3;
    private static final int SEARCH_PAGE = 10;
    /** The channel of the document search (the question searches send 1); its result items are of type 3 (a book). */
    private static final int CHANNEL_DOCUMENT = 2;
    private static final int ITEM_TYPE_BOOK = 3;
    private static final int COLLECTION_PAGE = 20;
    private static final int LETTER_PAGE = 10;
    private static final int EXAM_PAGE = 10;
    private static final String GUEST = "guest";

    private final BackendData data;
    private final HttpServer httpServer;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Supplier<MessageNano>> emptyResponses = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> endedSessions = new HashSet<>();
    private final Map<String, UserState> users = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> uploadedObjects = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();

    /** What the stand-in keeps for one user. */
    private static final class UserState {
        final Map<String, Long> collections = new LinkedHashMap<>();
        final Set<String> likes = new HashSet<>();
        final Set<String> dislikes = new HashSet<>();
        final LinkedList<String> recentBooks = new LinkedList<>();
        final List<String> searchLog = new ArrayList<>();
        final List<ReqOfCommitSearchFeedback> feedback = new ArrayList<>();
        final List<MessageNano> uploads = new ArrayList<>();
        final Map<Integer, int[]> reportedItems = new HashMap<>();
        final Set<Integer> ackedPops = new HashSet<>();
        final Map<String, String> orders = new LinkedHashMap<>();
        final Map<Long, Set<Long>> practiced = new HashMap<>();
        final Set<Long> selectedCategories = new HashSet<>();
        final Map<String, String> chatTopics = new HashMap<>();
        int searchTimes;
        int totalPractice;
        long rightUntil;
        String valueTicket;
        String cancelTicket;
    }

    private interface Endpoint {
        Object handle(Call call) throws IOException;
    }

    /** One request: its path, query, body and the user its session names. */
    private static final class Call {
        final String path;
        final Map<String, String> parameters;
        final byte[] body;
        final String user;
        String newSession;

        Call(String path, Map<String, String> parameters, byte[] body, String user) {
            this.path = path;
            this.parameters = parameters;
            this.body = body;
            this.user = user;
        }

        String parameter(String name) {
            return parameters.get(name);
        }

        long longParameter(String name) {
            String value = parameters.get(name);
            try {
                return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new BadRequest("bad " + name);
            }
        }

        <T extends MessageNano> T body(T message) {
            try {
                return MessageNano.mergeFrom(message, body);
            } catch (InvalidProtocolBufferNanoException e) {
                throw new BadRequest("malformed body");
            }
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private BackendServer(BackendData data) throws IOException {
        this.data = data;
        random.nextBytes(signKey);
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/", this::serve);
        httpServer.setExecutor(executor);
        registerEndpoints();
        registerSettingsEndpoint();
    }

    /**
     * The app's server settings (SettingsRequestService asks them at start and hourly): {"message": "success", "data":
     * the data file's appSettings}, whose settings the app's settings interfaces take.
     */
    private void registerSettingsEndpoint() {
        endpoints.put("/service/settings/v3/", call -> passport("success", data.appSettings.deepCopy()));
    }

    /** Loads the data file and starts serving on 127.0.0.1 on a free port. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(BackendData.load());
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    /** http://127.0.0.1:port, the value the app's base-URL setting is given. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** A shared book's title, text and link (the app's "copy link" copies it): this server's share path that answers the book. */
    private Share share(BackendData.BookEntry book) {
        return new Share().setTitle(book.title).setContent(book.publisher)
                .setSchema(getBaseUrl() + "/el/web/share/getBook?book_id=" + book.bookId);
    }

    /** A shared question's title, text and link: this server's share path that answers the question. */
    private Share share(BackendData.QuestionEntry question) {
        return new Share().setTitle(question.title).setContent(question.question)
                .setSchema(getBaseUrl() + "/el/web/share/getQuestion?qnum=" + question.questionNum);
    }

    /** For tests only: gives the user the membership right for the given days, as a paid order would. */
    public synchronized void grantRight(String userId, int days) {
        user(userId).rightUntil = System.currentTimeMillis() / 1000 + days * 86400L;
    }

    /**
     * For tests only: the next request to the path fails: with this HTTP status, or, for 200, with the path's API
     * error (errNo ERR_BAD_REQUEST).
     */
    public synchronized void failNext(String path, int status) {
        failures.put(path, status);
    }

    /** For tests only: a letter from the assistant, as the app's operators would send one. */
    public synchronized void sendLetter(String content, long msgTime) {
        BackendData.LetterEntry letter = new BackendData.LetterEntry();
        letter.key = newId("letter-");
        letter.nickname = "Assistant";
        letter.avatarUrl = "";
        letter.content = content;
        letter.contentSchema = "";
        letter.msgTime = msgTime;
        data.letters.add(letter);
    }

    /** For tests only: the feedback the user submitted (its chosen labels and text in content), oldest first. */
    public synchronized List<ReqOfCommitSearchFeedback> feedbackOf(String userId) {
        return new ArrayList<>(user(userId).feedback);
    }

    /** The data file's feedback form, as the search answers, their items and the book details carry it. */
    private FeedbackSystem feedbackSystem() {
        BackendData.FeedbackEntry entry = data.searchFeedback;
        FeedbackSystem system = new FeedbackSystem().setTitle(entry.title).setRadio(entry.radio);
        system.options = new FeedbackSystemOption[entry.options.size()];
        for (int i = 0; i < system.options.length; i++) {
            BackendData.FeedbackOptionEntry option = entry.options.get(i);
            system.options[i] = new FeedbackSystemOption().setLabel(option.label).setAcceptInput(option.acceptInput);
            if (option.inputHint != null) system.options[i].setInputHint(option.inputHint);
        }
        return system;
    }

    private UserState user(String userId) {
        return users.computeIfAbsent(userId, key -> new UserState());
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> parameters = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), parameters);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), parameters);
            }
            byte[] uploaded = path.startsWith("/upload/object/") ? uploadedObjects.get(path.substring("/upload/object/".length())) : null;
            if (uploaded != null) {
                send(exchange, 200, "application/octet-stream", uploaded);
                return;
            }
            byte[] file = data.files.get(path.substring(1));
            if (file != null) {
                send(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : "image/png", file);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Integer failure = failures.remove(path);
            if (failure != null && failure != 200) {
                send(exchange, failure, "text/plain", ("failed " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(path, parameters, body, sessionUser(exchange));
            Object response;
            try {
                if (failure != null) {
                    throw new BadRequest("failed " + path);
                }
                response = endedSessions.contains(sessionId(exchange)) && emptyResponses.containsKey(path)
                        ? errorOf(path, "session expired", ERR_SESSION_EXPIRED) : endpoint.handle(call);
            } catch (BadRequest e) {
                response = path.startsWith("/passport/") ? passportError(e.getMessage()) : errorOf(path, e.getMessage());
            }
            if (call.newSession != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + call.newSession + "; Path=/");
            }
            if (response instanceof MessageNano) {
                send(exchange, 200, "application/x-protobuf", MessageNano.toByteArray((MessageNano) response));
            } else {
                send(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The user of the request's session cookie, or the guest when it has none the stand-in issued. */
    private String sessionUser(HttpExchange exchange) {
        return sessions.getOrDefault(sessionId(exchange), GUEST);
    }

    /** The session the request's cookie names, or null. */
    private static String sessionId(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String pair : header.split(";")) {
                    String[] parts = pair.trim().split("=", 2);
                    if (parts.length == 2 && parts[0].equals("sessionid")) {
                        return parts[1];
                    }
                }
            }
        }
        return null;
    }

    /** Registers a protobuf path with the empty response that carries its errors. */
    private void proto(String path, Supplier<MessageNano> emptyResponse, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        emptyResponses.put(path, emptyResponse);
    }

    /**
     * The path's response message with errNo and errTips set, for a request it could not take. Every
     * response message declares setErrNo and setErrTips, though no common type does.
     */
    private MessageNano errorOf(String path, String tips) {
        return errorOf(path, tips, ERR_BAD_REQUEST);
    }

    private MessageNano errorOf(String path, String tips, int errNo) {
        MessageNano response = emptyResponses.get(path).get();
        try {
            response.getClass().getMethod("setErrNo", int.class).invoke(response, errNo);
            response.getClass().getMethod("setErrTips", String.class).invoke(response, tips);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    private String newId(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** The order's signature, as a merchant server signs its pay params: HMAC-SHA256 under this server's own key. */
    private String sign(String orderText) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(orderText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void registerEndpoints() {
        proto("/el/v0/test/ping", RespOfPing::new, call -> {
            return new RespOfPing().setErrNo(0).setErrTips(String.valueOf(call.longParameter("num")));
        });
        proto("/el/v0/sou/search", RespOfSearch::new, call -> search(call));
        proto("/el/v1/sou/search", RespOfSearch::new, call -> search(call));
        proto("/el/wx/sou/search", RespOfWxSearch::new, call -> wxSearch(call));
        proto("/el/v0/sou/sug", RespOfSearchSug::new, call -> suggest(call));
        proto("/el/v0/sou/questionDetection", RespOfQuestionDetection::new,
                call -> detect(call));
        proto("/el/v0/sou/log", RespOfLogSearch::new, call -> {
            ReqOfLogSearch request = call.body(new ReqOfLogSearch());
            user(call.user).searchLog.add(request.getSearchId());
            return new RespOfLogSearch().setErrNo(0);
        });
        proto("/el/v0/sou/feedback", RespOfCommitSearchFeedback::new, call -> {
            ReqOfCommitSearchFeedback request = call.body(new ReqOfCommitSearchFeedback());
            if (request.content == null) throw new BadRequest("no feedback content");
            user(call.user).feedback.add(request);
            return new RespOfCommitSearchFeedback().setErrNo(0);
        });
        proto("/el/v0/sou/books", RespOfBooks::new, call -> {
            RespOfBooks response = new RespOfBooks();
            List<Book> books = new ArrayList<>();
            for (String bookId : user(call.user).recentBooks) {
                books.add(book(data.book(bookId)));
            }
            response.recentlyBooks = books.toArray(new Book[0]);
            return response.setErrNo(0);
        });
        proto("/el/v0/app/home", RespOfHome::new, call -> home(call));
        proto("/el/v0/app/hots", RespOfHots::new, call -> hots(call));
        proto("/el/v0/app/getPop", RespOfGetPop::new, call -> {
            RespOfGetPop response = new RespOfGetPop();
            List<BackendData.PopupEntry> open = new ArrayList<>();
            for (BackendData.PopupEntry popup : data.popups) {
                if (!user(call.user).ackedPops.contains(popup.type)) open.add(popup);
            }
            response.availableList = new int[open.size()];
            response.popDescribe = new String[open.size()];
            for (int i = 0; i < open.size(); i++) {
                response.availableList[i] = open.get(i).type;
                response.popDescribe[i] = open.get(i).describe;
            }
            return response.setErrNo(0);
        });
        proto("/el/v0/app/ackPop", RespOfAckPop::new, call -> {
            user(call.user).ackedPops.add(call.body(new ReqOfAckPop()).getPopType());
            return new RespOfAckPop().setErrNo(0);
        });
        proto("/el/v0/app/getGlobalReach", RespOfGlobalReach::new, call -> {
            RespOfGlobalReach response = new RespOfGlobalReach();
            if (!data.letters.isEmpty()) {
                BackendData.LetterEntry latest = data.letters.get(data.letters.size() - 1);
                response.letter = new GlobalReachLetter().setLetterKey(latest.key).setSendTimeUnix(latest.msgTime);
            }
            response.privacyPolicy = new GlobalReachPrivacyPolicy().setLatestVersion(data.privacyPolicyVersion);
            return response.setErrNo(0);
        });
        proto("/el/v0/app/listLetter", RespOfListLetter::new, call -> letters(call));
        proto("/el/v0/app/getWsMsg", RespOfGetWsMsg::new, call -> {
            RespOfGetWsMsg response = new RespOfGetWsMsg();
            long offset = call.longParameter("offset");
            List<WsMessage> messages = new ArrayList<>();
            for (BackendData.WsMessageEntry entry : data.wsMessages) {
                if (entry.msgId > offset) {
                    messages.add(new WsMessage().setMsgId(entry.msgId).setMsgType(entry.msgType).setContent(entry.content));
                }
            }
            response.wsMessages = messages.toArray(new WsMessage[0]);
            return response.setErrNo(0);
        });
        proto("/el/v0/app/itemAction", RespOfItemAction::new, call -> itemAction(call));
        proto("/el/v0/app/listCollection", RespOfListCollection::new,
                call -> listCollection(call));
        proto("/el/v0/app/collectionOverview", RespOfCollectionOverview::new,
                call -> collectionOverview(call));
        proto("/el/v0/app/bookDetail", RespOfBookDetail::new, call -> {
            RespOfBookDetail response = new RespOfBookDetail();
            BackendData.BookEntry book = data.book(String.valueOf(call.parameter("book_id")));
            if (book == null) throw new BadRequest("no such book");
            UserState user = user(call.user);
            user.recentBooks.remove(book.bookId);
            user.recentBooks.addFirst(book.bookId);
            response.book = book(book);
            response.book.resourceUrls = book.resources.stream().map(name -> getBaseUrl() + "/" + name).toArray(String[]::new);
            response.book.setCheckSum(book.checkSum);
            response.collect = collectModel(ITEM_BOOK, book.bookId, call.user);
            response.share = share(book);
            response.feedback = feedbackSystem();
            return response.setErrNo(0);
        });
        proto("/el/v0/app/reportUserInfo", RespOfReportUserInfo::new, call -> {
            ReqOfReportUserInfo request = call.body(new ReqOfReportUserInfo());
            if (request.infos != null) {
                for (Map.Entry<Integer, ReqOfReportUserInfo.ItemIDs> info : request.infos.entrySet()) {
                    user(call.user).reportedItems.put(info.getKey(), info.getValue().itemIds);
                }
            }
            return new RespOfReportUserInfo().setErrNo(0);
        });
        proto("/el/web/app/userUpload", RespOfUserUpload::new, call -> {
            ReqOfUserUpload request = call.body(new ReqOfUserUpload());
            if (request.uploadBooks.length == 0 && request.uploadQuestions.length == 0) {
                throw new BadRequest("nothing uploaded");
            }
            user(call.user).uploads.add(request);
            return new RespOfUserUpload().setErrNo(0);
        });
        registerBillingEndpoints();
        registerPracticeEndpoints();
        proto("/el/v0/vcloud/getImageXUploadAuthToken", RespOfGetImageXUploadAuthToken::new, call -> {
            RespOfGetImageXUploadAuthToken response = new RespOfGetImageXUploadAuthToken();
            String token = newId("upload-");
            uploadTokens.add(token);
            return response.setErrNo(0).setToken(token);
        });
        proto("/el/v0/vcloud/vodUploadAuth", RespOfVoDUploadAuth::new, call -> {
            // The token is the JSON credential set the object uploader is given; its session token
            // authorises uploads to /upload/object.
            RespOfVoDUploadAuth response = new RespOfVoDUploadAuth();
            String sessionToken = newId("vod-");
            uploadTokens.add(sessionToken);
            String token = "{\"AccessKeyID\":\"" + newId("key-") + "\",\"SecretAccessKey\":\"" + newId("secret-")
                    + "\",\"SessionToken\":\"" + sessionToken + "\"}";
            return response.setErrNo(0).setToken(token).setSpaceName(data.vodSpaceName);
        });
        // The upload SDKs' stand-ins send each file's bytes here with a token issued above; the answer is
        // the URI the bytes are stored under, and a GET of /upload/object/<uri> gives them back.
        endpoints.put("/upload/object", call -> {
            String token = call.parameter("token");
            if (token == null || !uploadTokens.contains(token)) {
                throw new IllegalArgumentException("upload refused: unknown token");
            }
            if (call.body.length == 0) {
                throw new IllegalArgumentException("upload refused: empty file");
            }
            String storeUri = "standin-upload/" + newId("") + "/" + call.parameter("name");
            uploadedObjects.put(storeUri, call.body);
            return "{\"store_uri\":\"" + storeUri + "\"}";
        });
        proto("/el/web/share/getBook", RespOfGetShareBook::new, call -> {
            RespOfGetShareBook response = new RespOfGetShareBook();
            BackendData.BookEntry book = data.book(String.valueOf(call.parameter("book_id")));
            if (book == null) throw new BadRequest("no such book");
            response.book = book(book);
            response.shareUser = new UserOpen().setNickname(String.valueOf(call.parameter("finger")));
            return response.setErrNo(0);
        });
        proto("/el/web/share/getQuestion", RespOfGetShareQuestion::new, call -> {
            RespOfGetShareQuestion response = new RespOfGetShareQuestion();
            BackendData.QuestionEntry question = data.question(String.valueOf(call.parameter("qnum")));
            if (question == null) throw new BadRequest("no such question");
            response.question = questionAnswer(question);
            response.shareUser = new UserOpen().setNickname(String.valueOf(call.parameter("finger")));
            return response.setErrNo(0);
        });
        proto("/el/web/active/getRedeemCode", RespOfGetRedeemCode::new, call -> {
            // No redeem codes are handed out: the stand-in makes no keys.
            RespOfGetRedeemCode response = new RespOfGetRedeemCode();
            response.data = new GetRedeemCodeResp();
            return response.setErrNo(0);
        });
        proto("/el/llm/aiChat", RespOfAIChat::new, call -> aiChat(call));
        proto("/el/wx/app/code2session", RespOfCode2Session::new, call -> {
            RespOfCode2Session response = new RespOfCode2Session();
            String code = call.parameter("js_code");
            if (code == null || code.isEmpty()) throw new BadRequest("no js_code");
            String openId = "open-" + Integer.toHexString((call.parameter("mp_id") + ":" + code).hashCode());
            response.data = new Code2Session().setOpenId(openId).setUnionId("union-" + Integer.toHexString(code.hashCode()));
            return response.setErrNo(0);
        });
        registerAccountEndpoints();
    }

    private RespOfSearch search(Call call) throws IOException {
        ReqOfSearch request = call.body(new ReqOfSearch());
        if (request.getChannel() == CHANNEL_DOCUMENT) {
            return searchDocuments(request);
        }
        // an image search's picture is decoded and hashed once, for the bank's pictures and then the AI's
        boolean byImage = request.getQuery().trim().isEmpty();
        long imageHash = byImage ? BackendData.imageHash(decode(request.queryImg)) : 0;
        List<BackendData.QuestionEntry> found = byImage ? data.searchImage(imageHash) : find(request.getQuery(), null);
        UserState user = user(call.user);
        user.searchTimes++;
        RespOfSearch response = new RespOfSearch().setErrNo(0)
                .setSearchId(request.getSearchId().isEmpty() ? newId("search-") : request.getSearchId())
                .setSearchEngine("standin");
        response.result = resultSet(found, request.getOffset(), call.user);
        response.result.items = withAdSlot(response.result.items);
        response.feedback = feedbackSystem();
        if (!byImage) {
            // a text search is answered with the text it searched, which the page keeps in its input
            response.result.setOcrText(request.getQuery());
        }
        boolean member = hasRight(user);
        response.searchLimitInfo = new SearchLimitInfo()
                .setUserAbleSearchTimes(data.searchLimit)
                .setUserUsedSearchTimes(user.searchTimes)
                .setIsReachSearchLimit(!member && user.searchTimes > data.searchLimit);
        response.deviceStatistics = new DeviceStatistics().setSearchTimes(user.searchTimes).setTotalTimes(data.searchLimit);
        if (found.isEmpty() && byImage) {
            // a picture of a question the bank has no picture of: the text read from it goes to the AI (aiChat)
            BackendData.AiPictureEntry picture = data.findAiPicture(imageHash);
            if (picture != null) {
                response.setNeedTryAi(true);
                response.result.setOcrText(picture.text);
            }
        }
        return response;
    }

    /**
     * A search page's feed ad slot between its results, after data.searchAdSlot of them: a banner item (type 4)
     * whose one entry is an ad (banner type 2), which the app fills with a native ad of its own.
     */
    private SearchResultItem[] withAdSlot(SearchResultItem[] items) {
        if (data.searchAdSlot < 0 || items.length <= data.searchAdSlot) return items;
        SearchResultItem slot = new SearchResultItem().setType(4);
        slot.banner = new BannerGroup();
        slot.banner.bannerList = new Banner[] {new Banner().setType(2).setName("feed_ad")};
        List<SearchResultItem> withSlot = new ArrayList<>(Arrays.asList(items));
        withSlot.add(data.searchAdSlot, slot);
        return withSlot.toArray(new SearchResultItem[0]);
    }

    /**
     * Document search: the books matching the query's words, a page at a time from the request's offset, as items of
     * type 3; the tabs are "all" and each subject found, and a request naming tabs keeps the books of those subjects.
     */
    private RespOfSearch searchDocuments(ReqOfSearch request) {
        List<BackendData.BookEntry> found = data.searchBooks(request.getQuery());
        List<SearchTab> tabs = new ArrayList<>();
        tabs.add(new SearchTab().setName("all"));
        Set<String> subjects = new LinkedHashSet<>();
        for (BackendData.BookEntry book : found) {
            subjects.add(book.subject);
        }
        for (String subject : subjects) {
            tabs.add(new SearchTab().setName(subject));
        }
        List<String> wanted = Arrays.asList(request.tab);
        if (!wanted.isEmpty()) {
            found.removeIf(book -> !wanted.contains(book.subject));
        }
        int start = Math.min(Math.max(request.getOffset(), 0), found.size());
        int end = Math.min(start + SEARCH_PAGE, found.size());
        List<SearchResultItem> items = new ArrayList<>();
        for (BackendData.BookEntry book : found.subList(start, end)) {
            SearchResultItem item = new SearchResultItem().setType(ITEM_TYPE_BOOK).setItemId(book.bookId);
            item.book = book(book);
            items.add(item);
        }
        SearchResultSet set = new SearchResultSet().setOffset(end).setHasMore(end < found.size()).setTotal(found.size());
        set.items = items.toArray(new SearchResultItem[0]);
        set.tabs = tabs.toArray(new SearchTab[0]);
        RespOfSearch response = new RespOfSearch().setErrNo(0)
                .setSearchId(request.getSearchId().isEmpty() ? newId("search-") : request.getSearchId())
                .setSearchEngine("standin");
        response.result = set;
        response.feedback = feedbackSystem();
        return response;
    }

    private RespOfWxSearch wxSearch(Call call) throws IOException {
        ReqOfWxSearch request = call.body(new ReqOfWxSearch());
        List<BackendData.QuestionEntry> found = find(request.getQuery(), null);
        UserState user = user(call.user);
        user.searchTimes++;
        RespOfWxSearch response = new RespOfWxSearch().setErrNo(0);
        response.data = new WxSearch();
        response.data.result = resultSet(found, 0, call.user);
        response.data.quota = new Quota().setUsed(user.searchTimes).setTotal(data.searchLimit);
        return response;
    }

    /** Text search when the query has words, else image search on the request's image data. */
    private List<BackendData.QuestionEntry> find(String query, ImageReq image) {
        if (query != null && !query.trim().isEmpty()) {
            return data.searchText(query);
        }
        return data.searchImage(BackendData.imageHash(decode(image)));
    }

    /** The image a request sent, decoded; a request without one, or with bytes that are no image, is refused. */
    private static java.awt.image.BufferedImage decode(ImageReq image) {
        if (image == null || image.getImgData().isEmpty()) {
            throw new BadRequest("no query and no image data");
        }
        try {
            java.awt.image.BufferedImage decoded = javax.imageio.ImageIO.read(
                    new java.io.ByteArrayInputStream(Base64.getDecoder().decode(image.getImgData())));
            if (decoded == null) {
                throw new BadRequest("image data is no image");
            }
            return decoded;
        } catch (IllegalArgumentException | IOException e) {
            throw new BadRequest("image data is no image");
        }
    }

    private SearchResultSet resultSet(List<BackendData.QuestionEntry> found, int offset, String userId) {
        SearchResultSet set = new SearchResultSet();
        int start = Math.min(Math.max(offset, 0), found.size());
        int end = Math.min(start + SEARCH_PAGE, found.size());
        List<SearchResultItem> items = new ArrayList<>();
        for (BackendData.QuestionEntry question : found.subList(start, end)) {
            SearchResultItem item = new SearchResultItem().setType(1).setItemId(question.questionNum);
            item.questionAnswer = questionAnswer(question);
            item.collect = collectModel(ITEM_QUESTION, question.questionNum, userId);
            item.digg = actionModel(question.questionNum, userId, true);
            item.bury = actionModel(question.questionNum, userId, false);
            item.share = share(question);
            item.itemFeedback = feedbackSystem();
            // The result's log events: its 1-based rank in the whole result.
            item.events = new java.util.HashMap<>();
            item.events.put("rank", String.valueOf(start + items.size() + 1));
            items.add(item);
        }
        set.items = items.toArray(new SearchResultItem[0]);
        return set.setTotal(found.size()).setOffset(end).setHasMore(end < found.size());
    }

    private RespOfSearchSug suggest(Call call) {
        ReqOfSearchSug request = call.body(new ReqOfSearchSug());
        String query = request.getQuery().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) throw new BadRequest("no query");
        List<String[]> texts = new ArrayList<>();
        if (request.getChannel() == CHANNEL_DOCUMENT) {
            for (BackendData.BookEntry book : data.books) {
                texts.add(new String[] {book.title});
            }
        } else {
            for (BackendData.QuestionEntry question : data.questions) {
                texts.add(new String[] {question.title, question.question});
            }
        }
        List<Suggestion> suggestions = new ArrayList<>();
        for (String[] entry : texts) {
            for (String text : entry) {
                if (text.toLowerCase(Locale.ROOT).startsWith(query)) {
                    Suggestion suggestion = new Suggestion().setText(text);
                    suggestion.tokens = new String[] {text.substring(0, query.length())};
                    suggestions.add(suggestion);
                }
            }
        }
        RespOfSearchSug response = new RespOfSearchSug().setErrNo(0);
        response.sugs = suggestions.toArray(new Suggestion[0]);
        return response;
    }

    private RespOfQuestionDetection detect(Call call) {
        ReqOfQuestionDetection request = call.body(new ReqOfQuestionDetection());
        java.awt.image.BufferedImage image = decode(request.queryImg);
        BackendData.PageEntry page = data.findPage(BackendData.imageHash(image));
        List<Box> boxes = new ArrayList<>();
        if (page != null) {
            // The data file's corners are fractions of the page; the app reads a box in pixels of the image it sent.
            for (double[][] corners : page.boxes) {
                Box box = new Box();
                box.points = new Point[corners.length];
                for (int i = 0; i < corners.length; i++) {
                    box.points[i] = new Point().setX(corners[i][0] * image.getWidth()).setY(corners[i][1] * image.getHeight());
                }
                boxes.add(box);
            }
        }
        RespOfQuestionDetection response = new RespOfQuestionDetection().setErrNo(0);
        response.boxes = boxes.toArray(new Box[0]);
        return response;
    }

    private RespOfHome home(Call call) {
        RespOfHome response = new RespOfHome().setErrNo(0);
        HomeData home = new HomeData().setTopImageUrl(data.topImageUrl);
        home.welcomeWords = new WelcomeWords().setWelcomeTitle(data.welcome.title).setWelcomeContent(data.welcome.content);
        home.bannerGroup = new BannerGroup();
        home.bannerGroup.bannerList = new Banner[data.banners.size()];
        for (int i = 0; i < data.banners.size(); i++) {
            BackendData.BannerEntry banner = data.banners.get(i);
            home.bannerGroup.bannerList[i] = new Banner().setType(banner.type).setName(banner.name)
                    .setImageUrl(banner.imageUrl).setSchema(banner.schema);
        }
        home.appConfig = new AppConfig().setSplashAd(data.splashAd);
        response.data = home;
        UserState user = user(call.user);
        response.deviceStatistics = new DeviceStatistics().setSearchTimes(user.searchTimes).setTotalTimes(data.searchLimit);
        return response;
    }

    private RespOfHots hots(Call call) {
        List<HotItem> items = new ArrayList<>();
        for (BackendData.HotEntry entry : data.hots) {
            HotItem item = new HotItem().setType(entry.type);
            if (entry.bookId != null) item.book = book(data.book(entry.bookId));
            if (entry.questionNum != null) item.question = questionAnswer(data.question(entry.questionNum));
            items.add(item);
        }
        RespOfHots response = new RespOfHots().setErrNo(0);
        response.data = new HotsResp();
        response.data.hotItems = items.toArray(new HotItem[0]);
        return response;
    }

    private RespOfListLetter letters(Call call) {
        // newest first, the order the inbox shows
        data.letters.sort(Comparator.comparingLong((BackendData.LetterEntry letter) -> letter.msgTime).reversed());
        int offset = (int) Math.min(Math.max(call.longParameter("offset"), 0), data.letters.size());
        int end = Math.min(offset + LETTER_PAGE, data.letters.size());
        ListLetterResponse list = new ListLetterResponse().setHasMore(end < data.letters.size()).setNextOffset(end);
        list.letterList = new Letter[end - offset];
        for (int i = offset; i < end; i++) {
            BackendData.LetterEntry entry = data.letters.get(i);
            Letter letter = new Letter().setContent(entry.content).setContentSchema(entry.contentSchema).setMsgTime(entry.msgTime);
            letter.from = new UserOpen().setNickname(entry.nickname).setAvatarUrl(entry.avatarUrl);
            list.letterList[i - offset] = letter;
        }
        RespOfListLetter response = new RespOfListLetter().setErrNo(0);
        response.data = list;
        return response;
    }

    private RespOfItemAction itemAction(Call call) {
        ReqOfItemAction request = call.body(new ReqOfItemAction());
        List<String> ids = new ArrayList<>(List.of(request.itemIds));
        if (!request.getItemId().isEmpty()) ids.add(request.getItemId());
        if (ids.isEmpty()) throw new BadRequest("no item");
        for (String id : ids) {
            boolean known = request.getItemType() == ITEM_BOOK ? data.book(id) != null : data.question(id) != null;
            if (!known || (request.getItemType() != ITEM_BOOK && request.getItemType() != ITEM_QUESTION)) {
                throw new BadRequest("no such item " + id);
            }
        }
        UserState user = user(call.user);
        for (String id : ids) {
            String key = request.getItemType() + ":" + id;
            switch (request.getActionType()) {
                case ACTION_COLLECT:
                    if (request.getRecall()) user.collections.remove(key);
                    else user.collections.put(key, System.currentTimeMillis() / 1000);
                    break;
                case ACTION_LIKE:
                    if (request.getRecall()) user.likes.remove(id);
                    else user.likes.add(id);
                    break;
                case ACTION_DISLIKE:
                    if (request.getRecall()) user.dislikes.remove(id);
                    else user.dislikes.add(id);
                    break;
                default:
                    throw new BadRequest("no such action");
            }
        }
        return new RespOfItemAction().setErrNo(0);
    }

    /** The user's collected items of one type, newest first. */
    private List<Collection> collections(String userId, int type) {
        List<Collection> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : user(userId).collections.entrySet()) {
            String[] key = entry.getKey().split(":", 2);
            if (Integer.parseInt(key[0]) != type) continue;
            Collection collection = new Collection().setType(type).setTimestamp(entry.getValue());
            if (type == ITEM_BOOK) {
                BackendData.BookEntry book = data.book(key[1]);
                collection.book = book(book);
                collection.share = share(book);
            } else {
                BackendData.QuestionEntry question = data.question(key[1]);
                collection.questionAnswer = questionAnswer(question);
                collection.share = share(question);
            }
            collection.collect = collectModel(type, key[1], userId);
            list.add(0, collection);
        }
        return list;
    }

    private RespOfListCollection listCollection(Call call) {
        int type = (int) call.longParameter("type");
        if (type != ITEM_BOOK && type != ITEM_QUESTION) throw new BadRequest("no such type");
        List<Collection> all = collections(call.user, type);
        int offset = (int) Math.min(Math.max(call.longParameter("offset"), 0), all.size());
        int end = Math.min(offset + COLLECTION_PAGE, all.size());
        RespOfListCollection response = new RespOfListCollection().setErrNo(0).setHasMore(end < all.size());
        response.list = all.subList(offset, end).toArray(new Collection[0]);
        return response;
    }

    private RespOfCollectionOverview collectionOverview(Call call) {
        List<Collection> books = collections(call.user, ITEM_BOOK);
        List<Collection> questions = collections(call.user, ITEM_QUESTION);
        RespOfCollectionOverview response = new RespOfCollectionOverview().setErrNo(0)
                .setCollectBookNums(books.size()).setCollectQuestionNums(questions.size());
        response.bookList = books.toArray(new Collection[0]);
        response.questionList = questions.toArray(new Collection[0]);
        return response;
    }

    /** How many users collected the item, and whether this one did. */
    private ActionModel collectModel(int type, String id, String userId) {
        String key = type + ":" + id;
        int count = 0;
        for (UserState user : users.values()) {
            if (user.collections.containsKey(key)) count++;
        }
        return new ActionModel().setCount(count).setDone(user(userId).collections.containsKey(key));
    }

    private ActionModel actionModel(String id, String userId, boolean like) {
        int count = 0;
        for (UserState user : users.values()) {
            if ((like ? user.likes : user.dislikes).contains(id)) count++;
        }
        UserState user = user(userId);
        return new ActionModel().setCount(count).setDone((like ? user.likes : user.dislikes).contains(id));
    }

    private RespOfAIChat aiChat(Call call) {
        String message = call.parameter("msg");
        if (message == null || message.trim().isEmpty()) throw new BadRequest("no msg");
        UserState user = user(call.user);
        String chatId = call.parameter("chat_id");
        if (chatId == null || chatId.isEmpty()) chatId = newId("chat-");
        List<BackendData.QuestionEntry> found = data.searchText(message);
        String answer;
        if (!found.isEmpty()) {
            user.chatTopics.put(chatId, found.get(0).questionNum);
            answer = found.get(0).answer;
        } else if (user.chatTopics.containsKey(chatId)) {
            answer = data.question(user.chatTopics.get(chatId)).answer;
        } else {
            answer = "No matching question was found.";
        }
        RespOfAIChat response = new RespOfAIChat().setErrNo(0);
        response.data = new AIChatResp().setChatId(chatId);
        response.data.chatMsg = new ChatMessage().setRole(2).setMsg(answer).setMsgId(newId("msg-")).setIsEnd(true);
        return response;
    }

    private boolean hasRight(UserState user) {
        return user.rightUntil > System.currentTimeMillis() / 1000;
    }

    private void registerBillingEndpoints() {
        proto("/el/order/getProduct", RespOfGetProduct::new, call -> {
            RespOfGetProduct response = new RespOfGetProduct();
            response.data = new GetProductResp();
            response.data.productList = products(data.products);
            return response.setErrNo(0);
        });
        proto("/el/order/getSpecialProduct", RespOfGetSpecialProduct::new, call -> {
            RespOfGetSpecialProduct response = new RespOfGetSpecialProduct();
            response.data = new GetSpecialProductResp().setSaleBeginTime(data.specialSaleBegin)
                    .setSaleDeadline(data.specialSaleEnd).setNow(System.currentTimeMillis() / 1000);
            response.data.productList = products(data.specialProducts);
            return response.setErrNo(0);
        });
        proto("/el/order/getUserRight", RespOfGetUserRight::new, call -> {
            RespOfGetUserRight response = new RespOfGetUserRight();
            UserState user = user(call.user);
            boolean effective = hasRight(user);
            response.data = new GetUserRightResp();
            response.data.user = new UserOpen().setNickname(call.user);
            response.data.userRight = new UserRight().setIsEffective(effective).setIsShowProduct(!effective)
                    .setIsAutorenewal(false).setExpirationTime(effective ? user.rightUntil : 0);
            return response.setErrNo(0);
        });
        proto("/el/order/createOrder", RespOfCreateOrder::new, call -> {
            RespOfCreateOrder response = new RespOfCreateOrder();
            String productId = call.body(new ReqOfCreateOrder()).getProductId();
            if (findProduct(productId) == null) throw new BadRequest("no such product");
            String orderId = newId("order-");
            // The order stays unpaid: no payment is ever taken here.
            user(call.user).orders.put(orderId, productId);
            JsonObject payParams = new JsonObject();
            payParams.addProperty("order_id", orderId);
            payParams.addProperty("product_id", productId);
            payParams.addProperty("sign", sign("order_id=" + orderId + "&product_id=" + productId));
            response.data = new CreateOrderResp().setOrderId(orderId).setPayParams(payParams.toString());
            return response.setErrNo(0);
        });
        endpoints.put("/gateway-cashier2/tp/cashier/trade_create", call -> {
            // The pay SDK's cashier (billing, not rebuilt): for an order this server created and signed it
            // answers the pay types of data.json's "cashier"; it takes no payment.
            JsonObject response = new JsonObject();
            String orderId = call.parameter("order_id");
            String productId = null;
            for (UserState state : users.values()) {
                productId = productId != null ? productId : state.orders.get(orderId);
            }
            if (productId == null || !productId.equals(call.parameter("product_id"))
                    || !sign("order_id=" + orderId + "&product_id=" + productId).equals(call.parameter("sign"))) {
                response.addProperty("code", "CD001001");
                response.addProperty("msg", "no such order");
                return response;
            }
            response.addProperty("code", "CD000000");
            response.add("data", data.cashier.deepCopy());
            return response;
        });
        proto("/el/order/checkReceivedRight", RespOfCheckReceivedRight::new, call -> {
            RespOfCheckReceivedRight response = new RespOfCheckReceivedRight();
            call.body(new ReqOfCheckReceivedRight());
            response.data = new CheckReceivedRightResp().setPass(false);
            return response.setErrNo(0);
        });
        proto("/el/order/giftRight", RespOfGiftRight::new, call -> {
            RespOfGiftRight response = new RespOfGiftRight();
            call.body(new ReqOfGiftRight());
            response.data = new GiftRightResp().setSucc(false);
            return response.setErrNo(0);
        });
    }

    private BackendData.ProductEntry findProduct(String productId) {
        for (List<BackendData.ProductEntry> list : List.of(data.products, data.specialProducts)) {
            for (BackendData.ProductEntry product : list) {
                if (product.productId.equals(productId)) return product;
            }
        }
        return null;
    }

    /** Product declares no setters for most of its fields, so each is read from its wire form. */
    private static Product[] products(List<BackendData.ProductEntry> entries) throws IOException {
        Product[] products = new Product[entries.size()];
        for (int i = 0; i < products.length; i++) {
            BackendData.ProductEntry entry = entries.get(i);
            byte[] buffer = new byte[1024];
            CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buffer);
            out.writeString(1, entry.productId);
            out.writeString(2, entry.productName);
            out.writeString(3, entry.description);
            out.writeString(4, entry.currencyType);
            out.writeInt32(5, entry.originPrice);
            out.writeInt32(6, entry.salePrice);
            out.writeString(7, entry.saleDesc);
            out.writeString(8, entry.saleTag);
            out.writeInt32(10, entry.rightDuration);
            products[i] = MessageNano.mergeFrom(new Product(), buffer, 0, buffer.length - out.spaceLeft());
        }
        return products;
    }

    private void registerPracticeEndpoints() {
        proto("/el/v0/practice/examList", RespOfPracticeExamList::new, call -> {
            RespOfPracticeExamList response = new RespOfPracticeExamList();
            ReqOfPracticeExamList request = call.body(new ReqOfPracticeExamList());
            UserState user = user(call.user);
            List<BackendData.ExamEntry> exams = new ArrayList<>();
            for (BackendData.ExamEntry exam : data.exams) {
                if (user.selectedCategories.isEmpty() || user.selectedCategories.contains(exam.categoryId)) exams.add(exam);
            }
            int offset = (int) Math.min(Math.max(request.getOffset(), 0), exams.size());
            int end = Math.min(offset + EXAM_PAGE, exams.size());
            response.data = new PracticeExamListResp().setHasMore(end < exams.size()).setNextOffset(end);
            response.data.items = new ExamItem[end - offset];
            for (int i = offset; i < end; i++) {
                BackendData.ExamEntry exam = exams.get(i);
                ExamItem item = new ExamItem();
                item.meta = new ExamMeta().setExamId(exam.examId).setTitle(exam.title).setType(exam.type)
                        .setExerciseCount(exam.exerciseIds.length).setPracticeNum(practiceCount(exam.examId));
                item.progress = progress(user, exam);
                response.data.items[i - offset] = item;
            }
            return response.setErrNo(0);
        });
        proto("/el/v0/practice/examDetails", RespOfPracticeExamDetails::new, call -> {
            RespOfPracticeExamDetails response = new RespOfPracticeExamDetails();
            BackendData.ExamEntry exam = data.exam(call.body(new ReqOfPracticeExamDetails()).getExamId());
            if (exam == null) throw new BadRequest("no such exam");
            response.data = new PracticeExamDetailsResp();
            response.data.details = new ExamDetails();
            response.data.details.meta = new ExamMeta().setExamId(exam.examId).setTitle(exam.title).setType(exam.type);
            response.data.details.pdfUrl = exam.pdf == null ? "" : getBaseUrl() + "/" + exam.pdf;
            response.data.progress = progress(user(call.user), exam);
            return response.setErrNo(0);
        });
        proto("/el/v0/practice/examCommit", RespOfPracticeExamCommit::new, call -> {
            RespOfPracticeExamCommit response = new RespOfPracticeExamCommit();
            ReqOfPracticeExamCommit request = call.body(new ReqOfPracticeExamCommit());
            BackendData.ExamEntry exam = data.exam(request.getExamId());
            if (exam == null) throw new BadRequest("no such exam");
            // Counts the submitted answers that belong to the exam's exercises.
            Set<Long> exercises = new HashSet<>();
            for (long exerciseId : exam.exerciseIds) exercises.add(exerciseId);
            UserState user = user(call.user);
            Set<Long> practiced = user.practiced.computeIfAbsent(exam.examId, key -> new HashSet<>());
            int answered = 0;
            if (request.progress != null && request.progress.answerSheet != null && request.progress.answerSheet.exerciseRecords != null) {
                for (Long exerciseId : request.progress.answerSheet.exerciseRecords.keySet()) {
                    if (exercises.contains(exerciseId)) {
                        answered++;
                        if (practiced.add(exerciseId)) user.totalPractice++;
                    }
                }
            }
            response.data = new PracticeExamCommitResp().setPracticeNum(answered).setTotalPracticeNum(user.totalPractice);
            return response.setErrNo(0);
        });
        proto("/el/v0/practice/select", RespOfPracticeSelect::new, call -> {
            RespOfPracticeSelect response = new RespOfPracticeSelect();
            boolean selectedOnly = call.body(new ReqOfPracticeSelect()).getUserSelectedOnly();
            UserState user = user(call.user);
            List<ExamCategoryGroup> groups = new ArrayList<>();
            List<ExamCategory> selected = new ArrayList<>();
            for (BackendData.CategoryGroupEntry groupEntry : data.examCategoryGroups) {
                ExamCategoryGroup group = new ExamCategoryGroup().setGroupId(groupEntry.groupId).setGroupName(groupEntry.groupName);
                List<ExamCategory> categories = new ArrayList<>();
                for (BackendData.CategoryEntry entry : groupEntry.categories) {
                    boolean chosen = user.selectedCategories.contains(entry.categoryId);
                    ExamCategory category = new ExamCategory().setCategoryId(entry.categoryId)
                            .setCategoryName(entry.categoryName).setGroupId(groupEntry.groupId).setSelectStatus(chosen ? 1 : 0);
                    categories.add(category);
                    if (chosen) selected.add(category);
                }
                group.examCategories = categories.toArray(new ExamCategory[0]);
                groups.add(group);
            }
            response.data = new PracticeSelectResp();
            response.data.examCategoryGroups = selectedOnly ? new ExamCategoryGroup[0] : groups.toArray(new ExamCategoryGroup[0]);
            response.data.userSelected = selected.toArray(new ExamCategory[0]);
            return response.setErrNo(0);
        });
        proto("/el/v0/practice/selectCommit", RespOfPracticeSelectCommit::new, call -> {
            long[] categoryIds = call.body(new ReqOfPracticeSelectCommit()).categoryIds;
            Set<Long> known = new HashSet<>();
            for (BackendData.CategoryGroupEntry group : data.examCategoryGroups) {
                for (BackendData.CategoryEntry category : group.categories) known.add(category.categoryId);
            }
            for (long categoryId : categoryIds) {
                if (!known.contains(categoryId)) throw new BadRequest("no such category");
            }
            UserState user = user(call.user);
            user.selectedCategories.clear();
            for (long categoryId : categoryIds) user.selectedCategories.add(categoryId);
            return new RespOfPracticeSelectCommit().setErrNo(0);
        });
    }

    private long practiceCount(long examId) {
        long count = 0;
        for (UserState user : users.values()) {
            if (user.practiced.containsKey(examId)) count++;
        }
        return count;
    }

    private static PracticeProgress progress(UserState user, BackendData.ExamEntry exam) {
        int done = user.practiced.getOrDefault(exam.examId, Set.of()).size();
        return new PracticeProgress().setCurrent(done).setTotal(exam.exerciseIds.length).setIsFinal(done == exam.exerciseIds.length);
    }

    /**
     * The account's cancellation paths, answered as JSON {"message", "data"}. A session comes from
     * /passport/cancel/login/, whose token names the user; the cancel flow checks, then confirms
     * with the tickets it handed out.
     */
    private void registerAccountEndpoints() {
        endpoints.put("/passport/cancel/login/", call -> {
            String token = call.parameter("token");
            if (token == null || token.isEmpty()) throw new BadRequest("no token");
            String session = newId("");
            sessions.put(session, token);
            call.newSession = session;
            JsonObject data = new JsonObject();
            data.addProperty("session_key", session);
            data.addProperty("user_id", token);
            return passport("success", data);
        });
        endpoints.put("/passport/cancel/user_check/", call -> {
            if (GUEST.equals(call.user)) throw new BadRequest("not logged in");
            UserState user = user(call.user);
            user.valueTicket = newId("value-");
            JsonObject data = new JsonObject();
            data.addProperty("userType", 1);
            data.addProperty("authType", 1);
            data.addProperty("in_old_process", false);
            data.addProperty("value_ticket", user.valueTicket);
            return passport("success", data);
        });
        endpoints.put("/passport/cancel/check/", call -> {
            UserState user = user(call.user);
            if (user.valueTicket == null || !user.valueTicket.equals(call.parameter("value_ticket"))) {
                throw new BadRequest("bad value_ticket");
            }
            user.cancelTicket = newId("cancel-");
            JsonObject pass = new JsonObject();
            pass.addProperty("pass", true);
            JsonObject data = new JsonObject();
            data.addProperty("cancel_ticket", user.cancelTicket);
            data.add("common_audit", pass);
            data.add("punish_audit", pass);
            data.add("business_audit", pass);
            return passport("success", data);
        });
        endpoints.put("/passport/cancel/confirm/", call -> {
            UserState user = user(call.user);
            if (user.cancelTicket == null || !user.cancelTicket.equals(call.parameter("cancel_ticket"))
                    || !user.valueTicket.equals(call.parameter("value_ticket"))) {
                throw new BadRequest("bad ticket");
            }
            if ("1".equals(call.parameter("abandon")) || "true".equals(call.parameter("abandon"))) {
                user.valueTicket = null;
                user.cancelTicket = null;
            } else {
                users.remove(call.user);
                // its sessions end: the app's next request with one is told so
                sessions.entrySet().removeIf(session -> session.getValue().equals(call.user) && endedSessions.add(session.getKey()));
            }
            return passport("success", new JsonObject());
        });
        // The update check: the latest version of the app, and whether the asking one is older.
        endpoints.put("/check_version/v6/", call -> {
            int current;
            try {
                current = Integer.parseInt(call.parameter("update_version_code"));
            } catch (NumberFormatException e) {
                throw new BadRequest("bad update_version_code");
            }
            JsonObject latest = new JsonObject();
            latest.addProperty("update_version_code", data.latestVersion.updateVersionCode);
            latest.addProperty("version_name", data.latestVersion.versionName);
            latest.addProperty("whats_new", data.latestVersion.whatsNew);
            latest.addProperty("force_update", data.latestVersion.forceUpdate);
            latest.addProperty("has_update", data.latestVersion.updateVersionCode > current);
            return passport("success", latest);
        });
    }

    private static JsonObject passport(String message, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("message", message);
        response.add("data", data);
        return response;
    }

    private static JsonObject passportError(String description) {
        JsonObject data = new JsonObject();
        data.addProperty("error_code", ERR_BAD_REQUEST);
        data.addProperty("description", description);
        return passport("error", data);
    }

    private static QuestionAnswer questionAnswer(BackendData.QuestionEntry question) {
        return new QuestionAnswer().setType(1).setQuestionNum(question.questionNum).setTitle(question.title)
                .setQTitle(question.question).setQOptions(question.options).setQuestionPlainText(question.question)
                .setAnswerPlainText(question.answer).setQuestionType(question.questionType)
                .setProvider(question.provider).setDatetime(question.datetime).setQuestionBank(question.questionBank);
    }

    private static Book book(BackendData.BookEntry entry) {
        Book book = new Book().setType(entry.type).setBookId(entry.bookId).setTitle(entry.title)
                .setPublisher(entry.publisher).setSubject(entry.subject).setCategory(entry.category)
                .setCoverUrl(entry.coverUrl).setProvider(entry.provider).setProvideDate(entry.provideDate);
        book.catalogue = new Catalogue();
        book.catalogue.chapters = new Catalogue.Chapter[entry.chapters.size()];
        for (int i = 0; i < entry.chapters.size(); i++) {
            BackendData.ChapterEntry chapter = entry.chapters.get(i);
            book.catalogue.chapters[i] = new Catalogue.Chapter().setId(chapter.id).setTitle(chapter.title).setPageNo(chapter.pageNo);
        }
        return book;
    }
}
