/*
 * Pairs one bill with a list of error messages that checks append instead of throwing; a
 * getErrorMsgNum of 0 means every check run on it passed.
 */
package kd.hr.hom.common.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class HomCommonWrapper {
    private final DynamicObject dataEntity;
    private final List<String> errorMsgs = new ArrayList<>();

    public int getErrorMsgNum() {
        return errorMsgs.size();
    }

    public void addErrorMsg(String errorMsg) {
        errorMsgs.add(errorMsg);
    }
}
