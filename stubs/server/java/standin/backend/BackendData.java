// Backend stand-in (not the app's server, which cannot be had): the data file the stand-in serves,
// stubs/server/resources/standin/backend/data.json, read with Gson, and the word and image matching
// that its searches do over it.
package standin.backend;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class BackendData {
    private static final String ROOT = "/standin/backend/";
    /** Two images match when their average hashes differ in at most this many of 64 bits. */
    private static final int IMAGE_DISTANCE_LIMIT = 10;
    /** Words too common to tell questions apart; a search leaves them out. */
    private static final Set<String> STOP_WORDS = Set.of("a", "an", "and", "are", "as", "at", "be", "by", "do",
            "does", "find", "for", "from", "how", "in", "is", "it", "its", "of", "on", "or", "that", "the", "this",
            "to", "what", "which", "with");

    String privacyPolicyVersion;
    LatestVersion latestVersion;
    int searchLimit;
    /** Whether Home() switches the splash ad on (AppConfig.splashAd). */
    boolean splashAd;
    /** Where a search page holds its feed ad slot: after this many results (-1: no slot). */
    int searchAdSlot = -1;
    String vodSpaceName;
    String topImageUrl;
    Welcome welcome;
    List<BannerEntry> banners = new ArrayList<>();
    List<QuestionEntry> questions = new ArrayList<>();
    List<BookEntry> books = new ArrayList<>();
    List<HotEntry> hots = new ArrayList<>();
    List<ProductEntry> products = new ArrayList<>();
    List<ProductEntry> specialProducts = new ArrayList<>();
    long specialSaleBegin;
    long specialSaleEnd;
    /**
     * The app's server settings, as /service/settings/v3/ answers them in its data: "settings" (each key a
     * settings interface's, e.g. webview_config with the hosts the app's web pages may open), "vid_info", "ctx_infos".
     */
    com.google.gson.JsonObject appSettings;
    List<PopupEntry> popups = new ArrayList<>();
    List<LetterEntry> letters = new ArrayList<>();
    List<WsMessageEntry> wsMessages = new ArrayList<>();
    List<PageEntry> pages = new ArrayList<>();
    /** Pictures of questions the bank holds no picture of, with the text read from each: an image search for one is handed to the AI. */
    List<AiPictureEntry> aiPictures = new ArrayList<>();
    /** The feedback form that the search answers, each of their items and the book details carry (FeedbackSystem). */
    FeedbackEntry searchFeedback;
    List<CategoryGroupEntry> examCategoryGroups = new ArrayList<>();
    List<ExamEntry> exams = new ArrayList<>();
    /** The pay SDK cashier's answer data for an order: its pay types (paytype_items), their order and the default. */
    com.google.gson.JsonObject cashier;

    static final class Welcome { String title; String content; }
    static final class LatestVersion { int updateVersionCode; String versionName; String whatsNew; boolean forceUpdate; }
    static final class BannerEntry { int type; String name; String imageUrl; String schema; }
    static final class QuestionEntry {
        String questionNum; String subject; String questionType; String title; String question;
        String options; String answer; String provider; String datetime; String image;
        /** 1: a VIP question, whose answer only members see (QuestionAnswer.questionBank). */
        int questionBank;
        transient long imageHash;
        transient Set<String> words;
    }
    static final class FeedbackEntry { String title; boolean radio; List<FeedbackOptionEntry> options = new ArrayList<>(); }
    /** A label to choose, or (acceptInput) the option whose hint the feedback's text field shows. */
    static final class FeedbackOptionEntry { String label; boolean acceptInput; String inputHint; }
    static final class ChapterEntry { String id; String title; int pageNo; }
    static final class BookEntry {
        String bookId; int type; String title; String subject; String publisher; String category;
        String coverUrl; String provider; String provideDate; List<ChapterEntry> chapters = new ArrayList<>();
        /** The book's files under files/: a PDF book's one PDF, an image book's page images. */
        List<String> resources = new ArrayList<>();
        transient Set<String> words;
        /** MD5 of the book's files, in hex: the checkSum that tells the reader its cached PDF is still the book's. */
        transient String checkSum;
    }
    static final class HotEntry { int type; String bookId; String questionNum; }
    static final class ProductEntry {
        String productId; String productName; String description; String currencyType;
        int originPrice; int salePrice; String saleDesc; String saleTag; int rightDuration;
    }
    static final class PopupEntry { int type; String describe; }
    static final class LetterEntry {
        String key; String nickname; String avatarUrl; String content; String contentSchema; long msgTime;
    }
    static final class WsMessageEntry { long msgId; int msgType; String content; }
    static final class PageEntry { String image; double[][][] boxes; transient long imageHash; }
    static final class AiPictureEntry { String image; String text; transient long imageHash; }
    static final class CategoryEntry { long categoryId; String categoryName; }
    static final class CategoryGroupEntry { long groupId; String groupName; List<CategoryEntry> categories = new ArrayList<>(); }
    static final class ExamEntry { long examId; long categoryId; String title; int type; long[] exerciseIds; String pdf; }

    private transient final Map<String, Integer> documentFrequency = new HashMap<>();
    /** The files the books and exams name, by their name under the data file's folder. */
    transient final Map<String, byte[]> files = new HashMap<>();

    static BackendData load() throws IOException {
        BackendData data;
        try (InputStream in = open("data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), BackendData.class);
        }
        for (QuestionEntry question : data.questions) {
            question.words = words(question.title + " " + question.question + " " + question.options);
            for (String word : question.words) {
                data.documentFrequency.merge(word, 1, Integer::sum);
            }
            if (question.image != null && !question.image.isEmpty()) {
                question.imageHash = imageHash(readAll(question.image));
            }
        }
        for (PageEntry page : data.pages) {
            page.imageHash = imageHash(readAll(page.image));
        }
        for (AiPictureEntry picture : data.aiPictures) {
            picture.imageHash = imageHash(readAll(picture.image));
        }
        for (BookEntry book : data.books) {
            book.words = words(book.title + " " + book.subject + " " + book.category + " " + book.publisher);
            MessageDigest md5 = md5();
            for (String name : book.resources) {
                md5.update(data.files.computeIfAbsent(name, BackendData::readFile));
            }
            book.checkSum = String.format("%032x", new BigInteger(1, md5.digest()));
        }
        for (ExamEntry exam : data.exams) {
            if (exam.pdf != null) {
                data.files.computeIfAbsent(exam.pdf, BackendData::readFile);
            }
        }
        return data;
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = BackendData.class.getResourceAsStream(ROOT + name);
        if (in == null) {
            throw new IOException("missing stand-in data " + ROOT + name);
        }
        return in;
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readFile(String name) {
        try {
            return readAll(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(String name) throws IOException {
        try (InputStream in = open(name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Lower-case words of letters and digits but the stop words; each CJK character counts as a word
     * of its own.
     */
    static Set<String> words(String text) {
        Set<String> words = new LinkedHashSet<>();
        StringBuilder word = new StringBuilder();
        String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                flush(word, words);
                words.add(String.valueOf(c));
            } else if (Character.isLetterOrDigit(c)) {
                word.append(c);
            } else {
                flush(word, words);
            }
        }
        flush(word, words);
        return words;
    }

    private static void flush(StringBuilder word, Set<String> words) {
        if (word.length() > 0 && !STOP_WORDS.contains(word.toString())) {
            words.add(word.toString());
        }
        word.setLength(0);
    }

    private double weight(String word) {
        int frequency = documentFrequency.getOrDefault(word, 0);
        return Math.log((questions.size() + 1.0) / (frequency + 0.5));
    }

    /**
     * The questions holding at least half of the query's word weight (rarer words weigh more), best
     * first.
     */
    List<QuestionEntry> searchText(String query) {
        Set<String> queryWords = words(query);
        double total = 0;
        for (String word : queryWords) {
            total += weight(word);
        }
        List<QuestionEntry> found = new ArrayList<>();
        Map<QuestionEntry, Double> scores = new HashMap<>();
        for (QuestionEntry question : questions) {
            double score = 0;
            for (String word : queryWords) {
                if (question.words.contains(word)) {
                    score += weight(word);
                }
            }
            if (score > 0 && score >= total / 2) {
                found.add(question);
                scores.put(question, score);
            }
        }
        found.sort((first, second) -> Double.compare(scores.get(second), scores.get(first)));
        return found;
    }

    /** The books holding every word of the query (title, subject, category, publisher), in data order. */
    List<BookEntry> searchBooks(String query) {
        Set<String> queryWords = words(query);
        List<BookEntry> found = new ArrayList<>();
        for (BookEntry book : books) {
            if (!queryWords.isEmpty() && book.words.containsAll(queryWords)) {
                found.add(book);
            }
        }
        return found;
    }

    /** The questions whose image looks like the given one, closest first. */
    List<QuestionEntry> searchImage(long hash) {
        List<QuestionEntry> found = new ArrayList<>();
        for (QuestionEntry question : questions) {
            if (question.imageHash != 0 && Long.bitCount(question.imageHash ^ hash) <= IMAGE_DISTANCE_LIMIT) {
                found.add(question);
            }
        }
        found.sort((first, second) -> Integer.compare(
                Long.bitCount(first.imageHash ^ hash), Long.bitCount(second.imageHash ^ hash)));
        return found;
    }

    PageEntry findPage(long hash) {
        PageEntry best = null;
        for (PageEntry page : pages) {
            int distance = Long.bitCount(page.imageHash ^ hash);
            if (distance <= IMAGE_DISTANCE_LIMIT && (best == null || distance < Long.bitCount(best.imageHash ^ hash))) {
                best = page;
            }
        }
        return best;
    }

    /** The AI picture the image shows, or null. */
    AiPictureEntry findAiPicture(long hash) {
        for (AiPictureEntry picture : aiPictures) {
            if (Long.bitCount(picture.imageHash ^ hash) <= IMAGE_DISTANCE_LIMIT) {
                return picture;
            }
        }
        return null;
    }

    QuestionEntry question(String questionNum) {
        for (QuestionEntry question : questions) {
            if (question.questionNum.equals(questionNum)) {
                return question;
            }
        }
        return null;
    }

    BookEntry book(String bookId) {
        for (BookEntry book : books) {
            if (book.bookId.equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    ExamEntry exam(long examId) {
        for (ExamEntry exam : exams) {
            if (exam.examId == examId) {
                return exam;
            }
        }
        return null;
    }

    /**
     * Average hash of an image: scaled to 8x8 grey levels, one bit a cell set where the cell is
     * brighter than the mean. Throws IOException when the bytes are no image.
     */
    static long imageHash(byte[] imageBytes) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
        if (image == null) {
            throw new IOException("not an image");
        }
        return imageHash(image);
    }

    /** Average hash of a decoded image (see above). */
    static long imageHash(BufferedImage image) {
        double[] cells = new double[64];
        int[] counts = new int[64];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int cell = (y * 8 / image.getHeight()) * 8 + x * 8 / image.getWidth();
                cells[cell] += ((rgb >> 16) & 0xff) * 0.299 + ((rgb >> 8) & 0xff) * 0.587 + (rgb & 0xff) * 0.114;
                counts[cell]++;
            }
        }
        double mean = 0;
        for (int i = 0; i < 64; i++) {
            cells[i] = counts[i] == 0 ? 0 : cells[i] / counts[i];
            mean += cells[i] / 64;
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (cells[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
