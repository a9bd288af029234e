package com.dalralor.xxy.model.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** Wire round trips of the app's protobuf-nano messages, as the API client writes and reads them. */
public class NanoMessageTest {

    /**
     * Builds a new message on each call, so it serves as both the written message and the expected
     * value. It covers a long beyond int range, a repeated string, nested messages, a map and
     * unset fields.
     */
    private static RespOfSearch searchResponse() {
        // 5,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so it survives only if the
        // field keeps all 64 bits.
        Book book = new Book().setBookId("b1").setTitle("Algebra").setCollectedNums(5_000_000_000L);
        book.resourceUrls = new String[] {"https://a/1.png", "https://a/2.png"};
        SearchResultItem bookItem = new SearchResultItem().setItemId("i1").setType(2);
        bookItem.book = book;
        bookItem.share = new Share().setTitle("Algebra").setSchema("app://book/b1");
        // book is left unset here so it parses back as null.
        SearchResultItem plainItem = new SearchResultItem().setItemId("i2");
        plainItem.events = new HashMap<>();
        plainItem.events.put("rank", "2");

        SearchResultSet result = new SearchResultSet().setHasMore(true).setOffset(20).setTotal(41);
        result.items = new SearchResultItem[] {bookItem, plainItem};
        RespOfSearch response = new RespOfSearch().setErrNo(0).setSearchId("s-9").setNeedTryAi(true);
        response.result = result;
        return response;
    }

    @Test
    public void searchResponseSurvivesTheWire() throws Exception {
        RespOfSearch parsed = RespOfSearch.parseFrom(MessageNano.toByteArray(searchResponse()));

        // errNo is set to 0, the default, yet hasErrNo stays true. That is how an explicit zero is
        // told from an unset field.
        assertTrue(parsed.hasErrNo());
        assertEquals(0, parsed.getErrNo());
        assertFalse(parsed.hasErrTips());
        assertEquals("s-9", parsed.getSearchId());
        assertTrue(parsed.getNeedTryAi());
        // An unset message field parses back as null, not as an empty instance.
        assertNull(parsed.feedback);
        SearchResultSet result = parsed.result;
        assertTrue(result.getHasMore());
        assertEquals(20, result.getOffset());
        assertEquals(41, result.getTotal());
        assertFalse(result.hasFeedOffset());
        assertEquals(2, result.items.length);
        Book book = result.items[0].book;
        assertEquals(2, result.items[0].getType());
        assertEquals("Algebra", book.getTitle());
        assertEquals(5_000_000_000L, book.getCollectedNums());
        assertArrayEquals(new String[] {"https://a/1.png", "https://a/2.png"}, book.resourceUrls);
        assertEquals("app://book/b1", result.items[0].share.getSchema());
        assertEquals("i2", result.items[1].getItemId());
        assertNull(result.items[1].book);
        assertEquals("2", result.items[1].events.get("rank"));
        // A second, separately built message must compare equal to the parsed one.
        assertEquals(searchResponse(), parsed);
    }

    @Test
    public void letterPageSurvivesTheWire() throws Exception {
        Letter letter = new Letter().setContent("Welcome").setContentSchema("app://home").setMsgTime(1_700_000_000L);
        letter.from = new UserOpen().setNickname("Team").setAvatarUrl("https://a/team.png");
        // 3,000,000,000 is again above int range.
        ListLetterResponse page = new ListLetterResponse().setHasMore(true).setNextOffset(3_000_000_000L);
        page.letterList = new Letter[] {letter, new Letter().setContent("Second")};
        RespOfListLetter response = new RespOfListLetter().setErrNo(0);
        response.data = page;

        ListLetterResponse parsed = RespOfListLetter.parseFrom(MessageNano.toByteArray(response)).data;

        assertTrue(parsed.getHasMore());
        assertEquals(3_000_000_000L, parsed.getNextOffset());
        assertEquals(2, parsed.letterList.length);
        assertEquals("Team", parsed.letterList[0].from.getNickname());
        assertEquals(1_700_000_000L, parsed.letterList[0].getMsgTime());
        assertEquals("app://home", parsed.letterList[0].getContentSchema());
        assertEquals("Second", parsed.letterList[1].getContent());
        // msgTime was never set on the second letter, so has is false rather than reporting 0.
        assertFalse(parsed.letterList[1].hasMsgTime());
    }

    @Test
    public void truncatedResponseIsRefused() {
        byte[] bytes = MessageNano.toByteArray(searchResponse());
        // Cutting 3 bytes off the end leaves an encoded field short. Parsing must throw rather
        // than hand back a partial message.
        byte[] truncated = Arrays.copyOf(bytes, bytes.length - 3);

        assertThrows(InvalidProtocolBufferNanoException.class, () -> RespOfSearch.parseFrom(truncated));
    }
}
