/*
 * Mutable pair of an answer string and the integer position of its question, set by the
 * constructor or the setters, with no checks on either value.
 */
package com.wellelor.modul.safebox.modek;

public class AnswerQuestion {
    private String answer;
    private int postionQuestion;

    public AnswerQuestion(String answer, int postionQuestion) {
        this.answer = answer;
        this.postionQuestion = postionQuestion;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getPostionQuestion() {
        return postionQuestion;
    }

    public void setPostionQuestion(int postionQuestion) {
        this.postionQuestion = postionQuestion;
    }
}
