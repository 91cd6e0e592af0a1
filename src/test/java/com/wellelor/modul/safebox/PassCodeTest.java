/*
 * Robolectric tests of the safe box's passcode: first-time set-up through QuestionActivity, PIN
 * entry in PassCodeActivity, and resetting a forgotten passcode through the security question. A
 * plain Activity acts as the caller. Each static start method is called on it, and the intent it
 * records is used to build the next screen. The outcome is read from PreferencesHelper under
 * "password open app", from QuestionViewModel, and from the activity each screen starts next. The
 * passcode itself is typed into DialogSafeBoxPassword, which typePasscode finds by its tag.
 */
package com.wellelor.modul.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.chaos.view.PinView;
import com.wellelor.modul.safebox.dialog.DialogSafeBoxPassword;
import com.wellelor.modul.safebox.modek.AnswerQuestion;
import com.wellelor.modul.safebox.modek.QuestionViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First-time set-up, PIN check and forgotten passcode, started as HomeFragment.openSafeBox starts them. */
@RunWith(RobolectricTestRunner.class)
public class PassCodeTest {
    private Application app;
    /** The screen that opens the safe box (Home, in the app). */
    private Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Preferences must be initialised before tests seed them with putString or activities read
        // them.
        PreferencesHelper.init(app);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void firstTimeSetsQuestionThenPasscodeAndOpensTheBox() {
        // start only records an intent on home's shadow; the next line builds QuestionActivity
        // from it.
        QuestionActivity.start(home, QuestionActivity.ACTION_SAVE);
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) question.findViewById(R.id.edt_answer)).setText("Rex");
        question.findViewById(R.id.btn_ok).performClick();
        // Both fields match, so the dialog accepts "1234" as the new passcode.
        typePasscode(question, "1234", "1234");

        assertEquals("1234", PreferencesHelper.getString("password open app"));
        // A new QuestionViewModel reads the answer back, so the saved answer outlives the instance
        // that wrote it.
        AnswerQuestion saved = new QuestionViewModel().getAnswerQuestion();
        assertEquals("Rex", saved.getAnswer());
        assertEquals(0, saved.getPostionQuestion());
        assertEquals(PrivateBoxActivity.class.getName(),
                shadowOf(question).getNextStartedActivity().getComponent().getClassName());
        assertTrue(question.isFinishing());
    }

    @Test
    public void wrongPinIsClearedAndTheRightOneOpensTheBox() {
        PreferencesHelper.putString("password open app", "1234");
        PassCodeActivity pass = startPassCode();
        PinView pin = pass.findViewById(R.id.pinView);

        // Four digits 1-2-3-5 against the stored 1234: the PIN is wrong, so nothing starts and the
        // field is emptied for another try.
        tap(pass, R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFive);
        assertNull(shadowOf(pass).getNextStartedActivity());
        assertEquals("", pin.getText().toString());
        assertFalse(pass.isFinishing());

        tap(pass, R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour);
        assertEquals(PrivateBoxActivity.class.getName(),
                shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pass.isFinishing());
    }

    @Test
    public void forgotPasscodeAsksTheQuestionThenSetsANewPasscode() {
        PreferencesHelper.putString("password open app", "1234");
        // The stored answer "Paris" belongs to question 1, not to question 0, which the screen
        // shows first.
        new QuestionViewModel().setAnswerQuestion(new AnswerQuestion("Paris", 1));
        PassCodeActivity pass = startPassCode();
        pass.findViewById(R.id.tvForgot).performClick();
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(pass).getNextStartedActivity()).setup().get();
        EditText answer = question.findViewById(R.id.edt_answer);

        // The right answer to another question opens nothing.
        answer.setText("Paris");
        // Submitted while question 0 is still selected.
        question.findViewById(R.id.btn_ok).performClick();
        idle();
        // No password dialog means the answer was refused.
        assertNull(question.getSupportFragmentManager().findFragmentByTag(DialogSafeBoxPassword.class.getName()));

        question.findViewById(R.id.im_menu).performClick();
        idle();
        // The question menu is a popup whose content is a ListView; item 1 selects the question
        // the saved answer belongs to.
        ListView questions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        questions.performItemClick(null, 1, 1);
        question.findViewById(R.id.btn_ok).performClick();
        typePasscode(question, "5678", "5678");

        assertEquals("5678", PreferencesHelper.getString("password open app"));
        // Unlike first-time set-up, a reset starts no PrivateBoxActivity and only finishes.
        assertNull(shadowOf(question).getNextStartedActivity());
        assertTrue(question.isFinishing());
    }

    private PassCodeActivity startPassCode() {
        PassCodeActivity.start(home, "password open app", false);
        return Robolectric.buildActivity(PassCodeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void typePasscode(FragmentActivity activity, String password, String confirm) {
        // Idling first lets the dialog's fragment transaction commit, so findFragmentByTag can see
        // it.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DialogSafeBoxPassword.class.getName());
        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.edt_new_password)).setText(password);
        ((EditText) view.findViewById(R.id.edt_confirm_password)).setText(confirm);
        view.findViewById(R.id.btnDone).performClick();
        // Lets the work posted by Done run, such as saving the passcode and finishing the
        // activity.
        idle();
    }

    private static void tap(PassCodeActivity activity, int... keys) {
        for (int key : keys) {
            // Each key is a view in the activity; one click enters one digit into the PinView.
            activity.findViewById(key).performClick();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
