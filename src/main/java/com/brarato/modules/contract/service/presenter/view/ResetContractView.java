package com.brarato.modules.contract.service.presenter.view;

import com.brarato.form.helper.Form;

import java.util.Map;

/**
 * Callbacks pushed to the reset/renew contract screen: the form values read from the old contract,
 * its deposits and fees (JSON array strings), and the form they are written into.
 */
public interface ResetContractView {

    void setFormValue(Map<String, Object> values);

    void setDepositCon(String depositCon);

    void setFeeCon(String feeCon);

    Form getFragmentForm();
}
