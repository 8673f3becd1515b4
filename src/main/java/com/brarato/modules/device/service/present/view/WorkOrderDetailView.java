/*
 * Callback interface an implementing screen provides so that loaded order details, single changed
 * fields and follow-up record lists can be pushed into it; it holds no logic itself.
 */
package com.brarato.modules.device.service.present.view;

import com.brarato.modules.device.service.entity.ManagerInfoResponse;
import com.brarato.modules.device.service.entity.ManagerRecorder;

import java.util.Date;
import java.util.List;

public interface WorkOrderDetailView {

    void updateInfo(ManagerInfoResponse info);

    void updateState(Integer state);

    void updateStatus(Integer status);

    void updateVisitTime(Date date);

    void updateAssign(Integer assigned);

    void updateRecorders(List<ManagerRecorder> response);

}
