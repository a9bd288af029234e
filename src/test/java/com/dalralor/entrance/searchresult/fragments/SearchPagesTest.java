package com.dalralor.entrance.searchresult.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.account.AccountStandIn;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallaren.quality.RecordingTracker;
import com.dalralor.account.AppStart;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.entrance.R;
import com.dalralor.entrance.main.MainActivity;
import com.dalralor.entrance.ocr.OCRFragment;
import com.dalralor.entrance.searchresult.SearchFeedBackDialog;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.ocr.crop.CropImageFragment;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.services.Services;
import com.dalralor.platform.share.customeui.CustomShareUI;
import com.dalralor.platform.ui.widget.CommonToolbar;
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * The search result pages from the app's start (ELApplication from the manifest, privacy agreed, home, the home tab's
 * card, signed in through the SMS login pages) against the backend stand-in. The class has a sandbox of its own
 * (instrumentedPackages), so the client ClientApiHolder builds once goes to this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.dalralor.entrance.searchresult.fragments")
public class SearchPagesTest {
    private static final String PHONE = "13800138021";
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        AccountStandIn.signOut();
    }

    /** From the app's start, the home tab's card tapped, signed in through the SMS login pages the app asks for. */
    private static MainActivity tapOnHome(int card) {
        AppStart.start(server.getBaseUrl());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        AppStart.signIn(AppStart.started(XAccountHostActivity.class), PHONE);
        assertTrue(Services.INSTANCE.getAccountService().isLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** The text result page the home tab's text-search card opens. */
    private static RouterFragmentActivity openTextSearch() throws InterruptedException {
        tapOnHome(R.id.clTextSearch);
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class,
                AppStart.started(RouterFragmentActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.textSearchInputView) != null);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the user sees: the view is shown, has a size, and a tap at its centre lands on it (nothing lies over it). */
    public static void assertOnScreen(View view) {
        assertTrue(view + " shown", view.isShown());
        assertTrue(view + " sized", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View top = view.getRootView();
        for (boolean deeper = true; deeper && top instanceof ViewGroup; ) {
            deeper = false;
            for (int i = ((ViewGroup) top).getChildCount() - 1; i >= 0 && !deeper; i--) {
                View child = ((ViewGroup) top).getChildAt(i);
                int[] c = new int[2];
                child.getLocationOnScreen(c);
                int x = at[0] + view.getWidth() / 2 - c[0], y = at[1] + view.getHeight() / 2 - c[1];
                if (child.getVisibility() == View.VISIBLE && x >= 0 && y >= 0 && x < child.getWidth() && y < child.getHeight()) {
                    top = child;
                    deeper = true;
                }
            }
        }
        View hit = top;
        while (hit != view && hit.getParent() instanceof View) {
            hit = (View) hit.getParent();
        }
        assertSame("covered by " + top, view, hit);
    }

    /** A finger's tap at the view's centre, sent to the window's views: it lands on whatever is shown there. */
    public static void tap(View view) {
        assertOnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The colour an icon shows: its placeholder's solid shape for the state or level it is in. */
    private static int colour(ImageView icon) {
        return ((GradientDrawable) icon.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** The answer's row on screen, its answer under its question. */
    public static View assertAnswerShown(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View question = row.findViewById(R.id.questionContentTeXIcon);
        View answer = row.findViewById(R.id.answerContentTeXIcon);
        assertOnScreen(question);
        assertOnScreen(answer);
        int[] q = new int[2];
        int[] a = new int[2];
        question.getLocationOnScreen(q);
        answer.getLocationOnScreen(a);
        assertTrue(q[1] + question.getHeight() <= a[1]);
        return row;
    }

    private static List<SearchResultPlainTextEntity> answers(RecyclerView list) {
        List<SearchResultPlainTextEntity> answers = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof SearchResultPlainTextEntity) {
                answers.add((SearchResultPlainTextEntity) item);
            }
        }
        return answers;
    }

    @Test
    public void textTypedIntoTheInputIsSearchedAndItsAnswersListed() throws Exception {
        RouterFragmentActivity activity = openTextSearch();
        EditText input = activity.findViewById(R.id.inputEditText);
        input.setText("interior angles of a triangle");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the input's talk, paste, clear and search controls are there to tap, each with its word or icon
        for (int id : new int[] {R.id.asrIv, R.id.asrTv, R.id.pasteTv, R.id.clearTv, R.id.searchTv}) {
            assertOnScreen(activity.findViewById(id));
        }
        assertNotNull(((ImageView) activity.findViewById(R.id.asrIv)).getDrawable());
        assertEquals("Search", ((TextView) activity.findViewById(R.id.searchTv)).getText().toString());
        ((TextView) activity.findViewById(R.id.searchTv)).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> !answers(list).isEmpty());

        List<SearchResultPlainTextEntity> answers = answers(list);
        assertEquals(1, answers.size());
        assertEquals("q1001", answers.get(0).getQuestionNum());
        assertAnswerShown(list, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(answers.get(0)));
        // the query stays in the input once its answers show
        assertEquals("interior angles of a triangle", input.getText().toString());

        // the edited query is searched again and its answers replace the first ones
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        input.setText("area of a circle radius");
        ((TextView) activity.findViewById(R.id.searchTv)).performClick();
        waitFor(() -> !answers(list).isEmpty() && answers(list).get(0).getQuestionNum().equals("q1002"));
        assertEquals("q1002", answers(list).get(0).getQuestionNum());
        assertEquals("area of a circle radius", input.getText().toString());

        // an empty query is refused with its hint and searches nothing
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        input.setText("");
        int toasts = ShadowToast.shownToastCount();
        ((TextView) activity.findViewById(R.id.searchTv)).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("q1002", answers(list).get(0).getQuestionNum());

        // a query that matches nothing shows the empty state
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        input.setText("photosynthesis chlorophyll leaves");
        ((TextView) activity.findViewById(R.id.searchTv)).performClick();
        waitFor(() -> answers(list).isEmpty() && activity.findViewById(R.id.centerErrorIv).isShown());
        assertOnScreen(activity.findViewById(R.id.centerErrorIv));
    }

    @Test
    public void aSearchTheServerRefusesTakesTheErrorPathAndTheNextSearchIsAnswered() throws Exception {
        RouterFragmentActivity activity = openTextSearch();
        RecordingTracker tracker = RecordingTracker.install();
        EditText input = activity.findViewById(R.id.inputEditText);

        // a query of blanks, which the server refuses with an API error
        input.setText("   ");
        activity.findViewById(R.id.searchTv).performClick();
        assertNotNull(tracker.await("prek_dev_step_failure", "PlainText.Search"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        input.setText("hydrogen oxygen water molecule");
        activity.findViewById(R.id.searchTv).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> !answers(list).isEmpty());
        assertEquals("q1004", answers(list).get(0).getQuestionNum());
        assertAnswerShown(list, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(answers(list).get(0)));
        // the answered search brings the feedback icon back, and it opens the form
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View icon = ((CommonToolbar) activity.findViewById(R.id.commonToolbar)).getToolbarView(6);
        assertEquals(1f, icon.getAlpha(), 0f);
        tap(icon);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SearchFeedBackDialog);
    }

    /** The text result page with the answers of the query. */
    private static RouterFragmentActivity searchText(String query) throws InterruptedException {
        RouterFragmentActivity activity = openTextSearch();
        ((EditText) activity.findViewById(R.id.inputEditText)).setText(query);
        activity.findViewById(R.id.searchTv).performClick();
        waitFor(() -> !answers(activity.findViewById(R.id.recyclerView)).isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void theFeedbackDialogOffersTheServersLabelsAndSendsTheChosenOneWithTheText() throws Exception {
        RouterFragmentActivity activity = searchText("interior angles of a triangle");
        tap(((CommonToolbar) activity.findViewById(R.id.commonToolbar)).getToolbarView(6));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SearchFeedBackDialog);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView title = dialog.findViewById(R.id.feedbackTitle);
        assertOnScreen(title);
        assertEquals("Not happy with the answers? Tell us why", title.getText().toString());
        RecyclerView labels = dialog.findViewById(R.id.feedbackLabelRv);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = labels.getChildAt(i).findViewById(R.id.labelChooseTv);
            assertOnScreen(label);
            shown.add(label.getText().toString());
        }
        assertEquals(List.of("Wrong answer", "Answer unclear", "Not my question"), shown);
        EditText text = dialog.findViewById(R.id.feedbackEdit);
        assertOnScreen(text);
        assertEquals("Tell us what went wrong", text.getHint().toString());

        tap(labels.getChildAt(1).findViewById(R.id.labelChooseTv));
        text.setText("It skips the steps.");
        tap(dialog.findViewById(R.id.feedbackSubmitBtn));
        String user = String.valueOf(AccountStandIn.currentUser().userId);
        waitFor(() -> !server.feedbackOf(user).isEmpty());
        ReqOfCommitSearchFeedback sent = server.feedbackOf(user).get(0);
        assertEquals(List.of("Answer unclear"), List.of(sent.content.selectedLabels));
        assertEquals("It skips the steps.", sent.content.getUserInput());
    }

    @Test
    public void aVipQuestionIsLockedAndItsUnlockButtonOpensThePurchasePage() throws Exception {
        RouterFragmentActivity activity = searchText("how far does a stone fall");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("q1003", answers(list).get(0).getQuestionNum());
        View row = list.findViewHolderForAdapterPosition(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(answers(list).get(0))).itemView;
        assertFalse(row.findViewById(R.id.answerLayout).isShown());
        TextView unlock = row.findViewById(R.id.vipUnLockBtn);
        assertEquals("Unlock with VIP", unlock.getText().toString());
        tap(unlock);
        String url = AppStart.started(RouterFragmentActivity.class).getStringExtra("url");
        assertTrue(url, url.contains("/m/vip-purchase?") && url.endsWith("from_source=vip_question"));
    }

    @Test
    public void anAnswerIsCopiedLikedAndShared() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        RouterFragmentActivity activity = openTextSearch();
        ((EditText) activity.findViewById(R.id.inputEditText)).setText("interior angles of a triangle");
        activity.findViewById(R.id.searchTv).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> !answers(list).isEmpty());
        SearchResultPlainTextEntity answer = answers(list).get(0);
        int position = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(answer);
        // the row is rebound (and may be a new holder) after each action's answer comes back
        IntFunction<View> action = id -> list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the answer's action row is on the screen, inside the list's width, each icon with its picture
        int[] listAt = new int[2];
        list.getLocationOnScreen(listAt);
        for (int id : new int[] {R.id.likeIv, R.id.dislikeIv, R.id.copyTv, R.id.favoriteIv, R.id.moreIv}) {
            View view = action.apply(id);
            assertOnScreen(view);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(view + " inside the list", at[0] >= listAt[0] && at[0] + view.getWidth() <= listAt[0] + list.getWidth());
            if (view instanceof ImageView) {
                assertNotNull(view + " has its icon", ((ImageView) view).getDrawable());
            }
        }

        tap(action.apply(R.id.copyTv));
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("B. The interior angles of a triangle add up to 180 degrees.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // like: its icon turns to the selected colour and dislike to the disabled one; a second tap takes it back
        int likeIdle = colour((ImageView) action.apply(R.id.likeIv));
        int dislikeIdle = colour((ImageView) action.apply(R.id.dislikeIv));
        int likes = answer.getLikeModel().getCount();
        tap(action.apply(R.id.likeIv));
        waitFor(() -> answer.getLikeModel().getDone());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(answer.getLikeModel().getDone());
        assertEquals(likes + 1, answer.getLikeModel().getCount());
        int likeSelected = colour((ImageView) action.apply(R.id.likeIv));
        int dislikeDisabled = colour((ImageView) action.apply(R.id.dislikeIv));
        assertNotEquals(likeIdle, likeSelected);
        assertNotEquals(dislikeIdle, dislikeDisabled);
        tap(action.apply(R.id.likeIv));
        waitFor(() -> !answer.getLikeModel().getDone());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(likeIdle, colour((ImageView) action.apply(R.id.likeIv)));
        assertEquals(dislikeIdle, colour((ImageView) action.apply(R.id.dislikeIv)));
        // dislike: its icon turns to its selected colour and like to the disabled one
        tap(action.apply(R.id.dislikeIv));
        waitFor(() -> answer.getDislikeModel().getDone());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(answer.getDislikeModel().getDone());
        assertNotEquals(dislikeIdle, colour((ImageView) action.apply(R.id.dislikeIv)));
        assertNotEquals(likeSelected, colour((ImageView) action.apply(R.id.likeIv)));
        assertNotEquals(likeIdle, colour((ImageView) action.apply(R.id.likeIv)));

        // collect: the icon is selected and shows the collected colour
        int notCollected = colour((ImageView) action.apply(R.id.favoriteIv));
        assertFalse(action.apply(R.id.favoriteIv).isSelected());
        tap(action.apply(R.id.favoriteIv));
        waitFor(() -> answer.isCollectDone());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(action.apply(R.id.favoriteIv).isSelected());
        assertNotEquals(notCollected, colour((ImageView) action.apply(R.id.favoriteIv)));

        // the answer's menu opens over the page from a tap on "more", and its Share row opens the share panel
        tap(action.apply(R.id.moreIv));
        PopupWindow menu = shadowOf(application).getLatestPopupWindow();
        assertNotNull(menu);
        assertTrue(String.valueOf(menu), menu.isShowing());
        // the host's window manager stand-in adds no popup window, so the menu is laid out here as its window would
        View bubble = menu.getContentView();
        bubble.measure(0, 0);
        bubble.layout(0, 0, bubble.getMeasuredWidth(), bubble.getMeasuredHeight());
        RecyclerView rows = bubble.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        View share = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.titleTv);
            if ("Share".equals(title.getText().toString())) {
                share = rows.getChildAt(i);
            }
        }
        assertNotNull(share);
        share.performClick();
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof CustomShareUI);
        assertTrue(panel.isShowing());
    }

    @Test
    public void aPickedPhotoOfAQuestionIsCroppedSearchedAndAnswered() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        MainActivity home = tapOnHome(R.id.ivPhotoSearch);
        // the camera's reason, then the system's grant
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent photoSearch = AppStart.started(RouterFragmentActivity.class);
        FragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, photoSearch).setup().get();
        activity.findViewById(R.id.singleQuestionTv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OCRFragment ocr = (OCRFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecordingTracker tracker = RecordingTracker.install();
        File photo = new File(application.getCacheDir(), "picked.png");
        try (InputStream in = SearchPagesTest.class.getResourceAsStream("/standin/backend/images/question-circle.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        ocr.onFileChosen(Uri.fromFile(photo));
        FragmentManager children = ocr.getChildFragmentManager();
        waitFor(() -> children.findFragmentByTag("crop_fragment") != null);
        ((CropImageFragment) children.findFragmentByTag("crop_fragment")).cropImage();
        waitFor(() -> children.findFragmentByTag("single_question_result") != null
                && children.findFragmentByTag("single_question_result").getView() != null
                && !answers(children.findFragmentByTag("single_question_result").getView().findViewById(R.id.recyclerView)).isEmpty());

        Fragment result = children.findFragmentByTag("single_question_result");
        assertNotNull(result);
        List<SearchResultPlainTextEntity> answers = answers(result.getView().findViewById(R.id.recyclerView));
        assertEquals("q1002", answers.get(0).getQuestionNum());
        RecyclerView list = result.getView().findViewById(R.id.recyclerView);
        // the page's loading view goes once its answers are in
        waitFor(() -> !result.getView().findViewById(R.id.loadingView).isShown());
        assertAnswerShown(list, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(answers.get(0)));
        // the result page's search reports its quality scene
        assertNotNull(tracker.await("prek_dev_step_success", "SingleQuestion.Search"));
    }
}
