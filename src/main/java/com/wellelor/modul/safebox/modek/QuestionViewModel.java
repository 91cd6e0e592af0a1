package com.wellelor.modul.safebox.modek;

import androidx.lifecycle.ViewModel;

import com.wellelor.modul.safebox.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and stores the security question's position and answer, kept as JSON under
 * PreferencesHelper's "answer question" key ("{}" while none is set).
 */
public class QuestionViewModel extends ViewModel {
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_POSITION = "postionQuestion";

    public AnswerQuestion getAnswerQuestion() {
        try {
            JSONObject json = new JSONObject(PreferencesHelper.getAnswerQuestion());
            return new AnswerQuestion(json.optString(KEY_ANSWER, null), json.optInt(KEY_POSITION, 0));
        } catch (JSONException e) {
            return new AnswerQuestion(null, 0);
        }
    }

    public void setAnswerQuestion(AnswerQuestion answerQuestion) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_ANSWER, answerQuestion.getAnswer());
            json.put(KEY_POSITION, answerQuestion.getPostionQuestion());
            PreferencesHelper.setAnswerQuestion(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
