/*
 * Runs a security question screen in one of two modes, chosen by the KEY_ACTION extra. In save
 * mode it stores the chosen question index and the trimmed answer through QuestionViewModel, then
 * opens the password dialog. In confirm mode it compares both against what the view model returns,
 * and opens the dialog only on a match. A popup menu built from Config.getListQuestion supplies
 * the question choices. The dialog's callback ends this activity, and on the save path it first
 * starts PrivateBoxActivity.
 */
package com.wellelor.modul.safebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.databinding.ActivityQuestionBinding;
import com.wellelor.modul.safebox.dialog.DialogSafeBoxPassword;
import com.wellelor.modul.safebox.modek.AnswerQuestion;
import com.wellelor.modul.safebox.modek.QuestionViewModel;
import com.wellelor.modul.safebox.util.Config;

public class QuestionActivity extends AppCompatActivity {
    public static int ACTION_CONFIRM = 0;
    public static int ACTION_SAVE = 1;
    public static String KEY_ACTION = "KEY_ACTION";

    private ActivityQuestionBinding binding;

    /**
     * getInt returns 0 when the key is absent, and 0 equals ACTION_CONFIRM, so a launch without
     * the extra behaves like confirm mode.
     */
    private int action = ACTION_CONFIRM;
    private QuestionViewModel viewModel;
    /**
     * Index into Config.getListQuestion. It starts at 0 to match the question text that initView
     * shows first.
     */
    private int position = 0;

    /**
     * Any action value other than ACTION_CONFIRM is handled as save, both for the button label and
     * for the click branch.
     */
    public static void start(Context context, int action) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra(KEY_ACTION, action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initControl();
    }

    private void initView() {
        binding.tvQuestion.setText(Config.getListQuestion(this)[0]);
        if (getIntent() != null && getIntent().getExtras() != null) {
            action = getIntent().getExtras().getInt(KEY_ACTION);
        }
        if (action == ACTION_CONFIRM) {
            binding.btnOk.setText(getString(R.string.confirm));
        } else {
            binding.btnOk.setText(getString(R.string.save));
        }
    }

    private void initControl() {
        viewModel = new ViewModelProvider(this).get(QuestionViewModel.class);
        binding.imMenu.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(this, binding.tvQuestion);
            // Each menu item's id is its array index, so getItemId() gives the question position
            // directly; picking the third question sets position to 2.
            for (int i = 0; i < Config.getListQuestion(this).length; i++) {
                popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, Config.getListQuestion(this)[i]);
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                position = item.getItemId();
                binding.tvQuestion.setText(item.getTitle());
                return true;
            });
            popupMenu.show();
        });
        binding.btnOk.setOnClickListener(v -> {
            if (action == ACTION_CONFIRM) {
                confirm();
            } else {
                save();
            }
        });
        binding.imgBack.setOnClickListener(v -> {
            this.finish();
        });
    }

    private void confirm() {
        // Both the question index and the trimmed answer must equal the stored pair. On a mismatch
        // nothing happens and no message is shown.
        AnswerQuestion answerQuestion = viewModel.getAnswerQuestion();
        String answer = binding.edtAnswer.getText().toString().trim();
        if (position == answerQuestion.getPostionQuestion() && answer.equals(answerQuestion.getAnswer())) {
            showDialogPasswordSafeBox(false);
        }
    }

    private void save() {
        // An empty answer or an empty question label stops the save before anything is stored.
        if (binding.edtAnswer.getText().toString().isEmpty()) return;
        if (binding.tvQuestion.getText().toString().isEmpty()) return;
        AnswerQuestion answerQuestion = new AnswerQuestion(binding.edtAnswer.getText().toString().trim(), position);
        viewModel.setAnswerQuestion(answerQuestion);
        showDialogPasswordSafeBox(true);
    }

    /**
     * onlypassword is true only on the save path, and there the callback opens PrivateBoxActivity.
     * In both cases the callback dismisses the dialog and finishes this activity.
     */
    public void showDialogPasswordSafeBox(boolean onlypassword) {
        DialogSafeBoxPassword dialogSafeBoxPassword = new DialogSafeBoxPassword();
        dialogSafeBoxPassword.setPasswordCallBack(password -> {
            if (onlypassword) {
                PrivateBoxActivity.start(this);
            }
            dialogSafeBoxPassword.dismiss();
            this.finish();
        });
        dialogSafeBoxPassword.show(getSupportFragmentManager());
    }
}
