/*
 * Response holding one answer string alongside the api version inherited from BaseResponse.
 */
package at.ixtevia.pv.model.rest.response.login;

import at.ixtevia.pv.model.rest.response.BaseResponse;

public class ResetPasswordResponse extends BaseResponse {

    String answer;
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
