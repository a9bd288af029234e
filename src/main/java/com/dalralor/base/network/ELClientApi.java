/*
 * Declares the HTTP endpoints that the client calls, as an interface that a Retrofit-style builder
 * turns into a working implementation. Each method sends nothing when called: it returns a Call,
 * and the request goes out only when that Call is executed or enqueued. The endpoints fall into
 * groups by path prefix: search under sou, orders and rights under order, practice exams under
 * practice, share pages under web/share, upload credentials under vcloud, and app content under
 * app. Most POST methods send one request message as the body, while GET methods and AIChat pass
 * every argument as a query parameter.
 */
package com.dalralor.base.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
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

/**
 * Methods bind to the server only through their annotations, so changing a path string, an HTTP
 * verb or a query name changes the request on the wire even when the Java signature stays the
 * same. Search and Search1 take the same request type and return the same response type, and
 * differ only in the v0 and v1 path. Parameters declared as int, long or boolean always have a
 * value to send, while String query parameters may be passed as null by the caller. Paging uses a
 * long offset for ListCollection and ListLetter, but a String offset for GetWsMsg.
 */
public interface ELClientApi {
    /**
     * This WeChat search uses its own request and response types and a wx path segment, so it
     * cannot be swapped for Search or Search1.
     */
    @POST("/el/wx/sou/search")
    Call<RespOfWxSearch> WxSearch(@Body ReqOfWxSearch body);

    // Ping
    @GET("/el/v0/test/ping")
    Call<RespOfPing> ping(@Query("num") int num);

    // Code2Session
    @GET("/el/wx/app/code2session")
    Call<RespOfCode2Session> Code2Session(@Query("mp_id") int mpId, @Query("js_code") String jsCode);

    // QuestionDetection
    @POST("/el/v0/sou/questionDetection")
    Call<RespOfQuestionDetection> QuestionDetection(@Body ReqOfQuestionDetection body);

    // Search
    @POST("/el/v0/sou/search")
    Call<RespOfSearch> Search(@Body ReqOfSearch body);

    // ListCollection
    @GET("/el/v0/app/listCollection")
    Call<RespOfListCollection> ListCollection(@Query("type") int type, @Query("offset") long offset);

    // CollectionOverview
    @GET("/el/v0/app/collectionOverview")
    Call<RespOfCollectionOverview> CollectionOverview();

    // Hots
    @GET("/el/v0/app/hots")
    Call<RespOfHots> Hots();

    // UserUpload
    @POST("/el/web/app/userUpload")
    Call<RespOfUserUpload> UserUpload(@Body ReqOfUserUpload body);

    // Search
    @POST("/el/v1/sou/search")
    Call<RespOfSearch> Search1(@Body ReqOfSearch body);

    // GetUserRight
    @GET("/el/order/getUserRight")
    Call<RespOfGetUserRight> GetUserRight();

    // GetShareBook
    @GET("/el/web/share/getBook")
    Call<RespOfGetShareBook> GetShareBook(@Query("book_id") String bookId, @Query("finger") String finger,
                                          @Query("sig") String sig);

    // AIChat
    @POST("/el/llm/aiChat")
    Call<RespOfAIChat> AIChat(@Query("chat_id") String chatId, @Query("msg") String msg,
                              @Query("re_answer_flag") boolean reAnswerFlag, @Query("re_answer_msg_id") String reAnswerMsgId);

    // GetPop
    @GET("/el/v0/app/getPop")
    Call<RespOfGetPop> GetPop();

    // Books
    @GET("/el/v0/sou/books")
    Call<RespOfBooks> Books();

    // CheckReceivedRight
    @POST("/el/order/checkReceivedRight")
    Call<RespOfCheckReceivedRight> CheckReceivedRight(@Body ReqOfCheckReceivedRight body);

    // ItemAction
    @POST("/el/v0/app/itemAction")
    Call<RespOfItemAction> ItemAction(@Body ReqOfItemAction body);

    // PracticeExamCommit
    @POST("/el/v0/practice/examCommit")
    Call<RespOfPracticeExamCommit> PracticeExamCommit(@Body ReqOfPracticeExamCommit body);

    // BookDetail
    @GET("/el/v0/app/bookDetail")
    Call<RespOfBookDetail> BookDetail(@Query("book_id") String bookId);

    // GetProduct
    @GET("/el/order/getProduct")
    Call<RespOfGetProduct> GetProduct();

    // PracticeExamDetails
    @POST("/el/v0/practice/examDetails")
    Call<RespOfPracticeExamDetails> PracticeExamDetails(@Body ReqOfPracticeExamDetails body);

    // ReportUserInfo
    @POST("/el/v0/app/reportUserInfo")
    Call<RespOfReportUserInfo> ReportUserInfo(@Body ReqOfReportUserInfo body);

    // GetShareQuestion
    @GET("/el/web/share/getQuestion")
    Call<RespOfGetShareQuestion> GetShareQuestion(@Query("qnum") String qnum, @Query("finger") String finger,
                                                  @Query("sig") String sig);

    // GetSpecialProduct
    @GET("/el/order/getSpecialProduct")
    Call<RespOfGetSpecialProduct> GetSpecialProduct();

    // CommitSearchFeedback
    @POST("/el/v0/sou/feedback")
    Call<RespOfCommitSearchFeedback> CommitSearchFeedback(@Body ReqOfCommitSearchFeedback body);

    // CreateOrder
    @POST("/el/order/createOrder")
    Call<RespOfCreateOrder> CreateOrder(@Body ReqOfCreateOrder body);

    // PracticeExamList
    @POST("/el/v0/practice/examList")
    Call<RespOfPracticeExamList> PracticeExamList(@Body ReqOfPracticeExamList body);
    
    // GetWsMsg
    @GET("/el/v0/app/getWsMsg")
    Call<RespOfGetWsMsg> GetWsMsg(@Query("offset") String offset);

    // GiftRight
    @POST("/el/order/giftRight")
    Call<RespOfGiftRight> GiftRight(@Body ReqOfGiftRight body);

    // Home
    @GET("/el/v0/app/home")
    Call<RespOfHome> Home();

    // GetGlobalReach
    @GET("/el/v0/app/getGlobalReach")
    Call<RespOfGlobalReach> GetGlobalReach(@Query("scene") int scene);

    // GetImageXUploadAuthToken
    @GET("/el/v0/vcloud/getImageXUploadAuthToken")
    Call<RespOfGetImageXUploadAuthToken> GetImageXUploadAuthToken(@Query("auth_type") int authType,
                                                                  @Query("service_id") String serviceId);

    // PracticeExamSelect
    @POST("/el/v0/practice/select")
    Call<RespOfPracticeSelect> PracticeExamSelect(@Body ReqOfPracticeSelect body);

    // VoDUploadAuth
    @GET("/el/v0/vcloud/vodUploadAuth")
    Call<RespOfVoDUploadAuth> VoDUploadAuth();

    // GetRedeemCode
    @GET("/el/web/active/getRedeemCode")
    Call<RespOfGetRedeemCode> GetRedeemCode(@Query("type") int type);

    // LogSearch
    @POST("/el/v0/sou/log")
    Call<RespOfLogSearch> LogSearch(@Body ReqOfLogSearch body);

    // ListLetter
    @GET("/el/v0/app/listLetter")
    Call<RespOfListLetter> ListLetter(@Query("offset") long offset);

    // SearchSug
    @POST("/el/v0/sou/sug")
    Call<RespOfSearchSug> SearchSug(@Body ReqOfSearchSug body);

    // PracticeSelectCommit
    @POST("/el/v0/practice/selectCommit")
    Call<RespOfPracticeSelectCommit> PracticeSelectCommit(@Body ReqOfPracticeSelectCommit body);

    // AckPop
    @POST("/el/v0/app/ackPop")
    Call<RespOfAckPop> AckPop(@Body ReqOfAckPop body);
}
