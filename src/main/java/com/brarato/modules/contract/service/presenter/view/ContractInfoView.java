/*
 * Callback interface through which other code pushes contract-info results to a screen: form
 * elements, response objects, image lists, an owner flag or Bundles, plus signals for a finished
 * delete or a failed load.
 */
package com.brarato.modules.contract.service.presenter.view;

import android.os.Bundle;

import com.brarato.form.model.Element;
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse;
import com.brarato.service.entity.response.Image;

import java.util.List;

public interface ContractInfoView {

    void deleteSucceed();

    void createElements(List < Element <?> > elements);

    void getContractInfoError();

    void setContractInfoZipPerson(ContractInfoZipPersonResponse response);

    void getContractImages(List<Image> response);

    void showRoomItems(Bundle bundle);

    void isOwner(boolean isOwner);

    void showLivingCosts(Bundle bundle);

}
