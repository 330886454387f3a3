/*
 * Writes initType into the inittype field of every wrapped bill, overwriting any earlier value;
 * getInstance returns a new anonymous instance.
 */
package kd.hr.hom.business.domain.service.onbrd;

import java.util.List;

import kd.hr.hom.common.entity.HomCommonWrapper;

public interface IOnbrdInfoInitService {
    static IOnbrdInfoInitService getInstance() {
        return new IOnbrdInfoInitService() {};
    }

    default void initFieldValue(List<HomCommonWrapper> rowDataWrapperList, String initType) {
        for (HomCommonWrapper wrapper : rowDataWrapperList) {
            wrapper.getDataEntity().set("inittype", initType);
        }
    }
}
