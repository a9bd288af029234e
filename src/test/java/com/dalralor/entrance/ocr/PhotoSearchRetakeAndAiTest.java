package com.dalralor.entrance.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.account.AccountStandIn;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalralor.entrance.R;
import com.dalralor.entrance.main.MainActivity;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.foundation.utils.SpUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * Photo search from the app's start (privacy agreed, signed in, the home tab's photo card, camera granted), a
 * gallery pick cropped and selected: "Take another" brings the preview back for the next picture, and a picture
 * the stand-in hands to its AI opens the AI page with the AI's answer and takes follow-up questions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own, so the app's client goes to this class's server
@Config(instrumentedPackages = {"standin.backend", "com.dalralor.entrance.searchresult.fragments.ai"})
public class PhotoSearchRetakeAndAiTest {
    private static final String PHONE = "+8613800138001";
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
        // Keeps the next test's openPhotoSearch from starting signed in.
        AccountStandIn.signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s, then returns quietly; the caller's assertion
        // reports a timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static OCRFragment openPhotoSearch() throws Exception {
        // The steps run in app order: server URL, privacy reset, splash and agree, sign-in, the
        // home tab, the photo card and its dialog, then camera permission.
        AppConfig2.setBaseUrl(server.getBaseUrl());
        // Clears the privacy agreement so the splash shows its dialog again; the click below has
        // no null check.
        SpUtils.Companion.getInstance(RuntimeEnvironment.getApplication(), "privacy").getSp().edit().clear().commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        idle();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Cleared so the activity read after the permission result is the photo search page.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ivPhotoSearch).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Robolectric never answers a permission request itself. The grant is recorded in the
        // shadow first, then the result is delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        Intent photoSearch = shadowOf(home).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(photoSearch.getComponent().getClassName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(page, photoSearch).setup().get();
        activity.findViewById(R.id.singleQuestionTv).performClick();
        // Runs everything posted for the next two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Assumes the OCR fragment is the first fragment of the page.
        return (OCRFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Picks the bank's picture from the gallery and selects the crop page's window. */
    private static void pickAndSelect(OCRFragment ocr, String name) throws Exception {
        pick(ocr, name).findViewById(R.id.selectIv).performClick();
    }

    /** Picks the bank's picture from the gallery: the crop page's view. */
    private static View pick(OCRFragment ocr, String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (InputStream in = PhotoSearchRetakeAndAiTest.class.getResourceAsStream("/standin/backend/images/" + name)) {
            // Copied into the cache dir to get a file Uri. REPLACE_EXISTING because the same names
            // are copied again in later tests.
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ocr.onFileChosen(Uri.fromFile(photo));
        FragmentManager children = ocr.getChildFragmentManager();
        // The crop page is added after the pick, so the test waits for both the fragment and its
        // view.
        waitFor(() -> children.findFragmentByTag("crop_fragment") != null
                && children.findFragmentByTag("crop_fragment").getView() != null);
        return children.findFragmentByTag("crop_fragment").getView();
    }

    private static String firstAnswer(FragmentManager children) {
        Fragment result = children.findFragmentByTag("single_question_result");
        // Null until the result page and an answer exist. Rows that are not entities are skipped.
        if (result == null || result.getView() == null) return null;
        RecyclerView list = result.getView().findViewById(R.id.recyclerView);
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof SearchResultPlainTextEntity) {
                return ((SearchResultPlainTextEntity) item).getQuestionNum();
            }
        }
        return null;
    }

    /** The page on top of the photo search page's stack, which nothing covers. */
    private static View topPage(OCRFragment ocr) {
        ViewGroup container = ocr.getView().findViewById(R.id.fragmentContainer);
        // A container draws its last child on top, so that child is the page nothing covers.
        return container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void takeAnotherBringsBackThePreviewAndTheNextPickIsCroppedAndSearched() throws Exception {
        OCRFragment ocr = openPhotoSearch();
        FragmentManager children = ocr.getChildFragmentManager();
        pickAndSelect(ocr, "question-triangle.png");
        waitFor(() -> firstAnswer(children) != null);
        assertEquals("q1001", firstAnswer(children));

        children.findFragmentByTag("single_question_result").getView().findViewById(R.id.tvRepicture).performClick();
        idle();
        // Take another removes both the crop page and the result page.
        assertNull(children.findFragmentByTag("crop_fragment"));
        assertNull(children.findFragmentByTag("single_question_result"));
        View preview = children.findFragmentByTag("preview_fragment").getView();
        assertSame(preview, topPage(ocr));
        assertTrue(preview.isShown());

        // the system back on the next crop page goes back to the preview too
        pick(ocr, "question-stripes.png");
        // The system back goes through the dispatcher, as a key press would.
        ocr.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertNull(children.findFragmentByTag("crop_fragment"));
        assertSame(preview, topPage(ocr));

        // A third pick after going back must still crop and search.
        pickAndSelect(ocr, "question-circle.png");
        waitFor(() -> firstAnswer(children) != null);
        assertEquals("q1002", firstAnswer(children));
    }

    @Test
    public void aPictureHandedToTheAiShowsItsAnswerAndAFollowUpQuestionGetsOneToo() throws Exception {
        OCRFragment ocr = openPhotoSearch();
        FragmentManager children = ocr.getChildFragmentManager();
        pickAndSelect(ocr, "question-water.png");
        waitFor(() -> children.findFragmentByTag("ai_result") != null
                && children.findFragmentByTag("ai_result").getView() != null
                && ((TextView) children.findFragmentByTag("ai_result").getView().findViewById(R.id.aiChatTv))
                        .getText().toString().contains("oxygen"));

        View page = children.findFragmentByTag("ai_result").getView();
        assertSame(page, topPage(ocr));
        TextView chat = page.findViewById(R.id.aiChatTv);
        assertTrue(chat.isShown());
        assertTrue(chat.getHeight() > 0);
        // Each turn is a question, a blank line, the answer and a blank line.
        assertEquals("Which elements make up a water molecule?\n\nA. Two hydrogen atoms and one oxygen atom.\n\n",
                chat.getText().toString());

        ((EditText) page.findViewById(R.id.aiInputEt)).setText("What is the sum of the interior angles of a triangle?");
        page.findViewById(R.id.aiSendTv).performClick();
        waitFor(() -> chat.getText().toString().contains("180"));
        assertTrue(chat.getText().toString().endsWith("What is the sum of the interior angles of a triangle?\n\n"
                + "B. The interior angles of a triangle add up to 180 degrees.\n\n"));

        // a question the server fails to answer leaves the chat without an answer and says so
        server.failNext("/el/llm/aiChat", 500);
        // Counted before sending, so the wait sees a new toast rather than an earlier one.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) page.findViewById(R.id.aiInputEt)).setText("Why?");
        page.findViewById(R.id.aiSendTv).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.renrazo.toast.R.id.af_loading_new_text);
        assertEquals(page.getContext().getString(R.string.network_server_error), toast.getText().toString());
        // The chat ends with the question and no answer after it.
        assertTrue(chat.getText().toString().endsWith("180 degrees.\n\nWhy?\n\n"));
    }
}
