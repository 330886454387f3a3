// The example start: each line of standard input is an onboard_req JSON, handed over as the platform does.
package kd.hr.hbp.business.service.message;

import java.util.HashMap;
import java.util.Scanner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.hr.hom.mservice.tsc.CreateOnbrdBillService;

public class HRMsgTplExample {
    public static void main(String[] args) {
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            HRMServiceResult result = new CreateOnbrdBillService().consumerSaveMsg(toMsgBody(in.nextLine()));
            System.out.println("result: success=" + result.isSuccess() + ", message=" + result.getMessage());
        }
    }

    public static DynamicObject toMsgBody(String onboardReq) {
        HashMap<String, Object> content = new HashMap<>();
        if (null != onboardReq) {
            content.put("onboard_req", onboardReq);
        }
        DynamicObject msgBodyData = new DynamicObject();
        msgBodyData.set("msgcontent", SerializationUtils.serializeToBase64(content));
        return msgBodyData;
    }
}
