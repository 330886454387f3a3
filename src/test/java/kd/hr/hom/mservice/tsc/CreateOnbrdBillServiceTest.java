/*
 * Runs requests through CreateOnbrdBillService.consumerSaveMsg, wrapped as message bodies by
 * HRMsgTplExample.toMsgBody, and reads the reply from captured standard output, where the domain
 * service logs it. Bills are planted straight into the static bill store, so they persist across
 * tests. The licence check refuses every request here, so createBehindLicence replays the later
 * steps by hand.
 */
package kd.hr.hom.mservice.tsc;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.*;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.service.message.HRMsgTplExample;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.hr.hom.business.application.impl.rule.OnbrdCommonValidator;
import kd.hr.hom.business.application.onbrd.IValidEntryDateService;
import kd.hr.hom.business.application.tsc.IOnbrdBillService;
import kd.hr.hom.business.domain.service.onbrd.IOnbrdInfoInitService;
import kd.hr.hom.common.entity.HomCommonWrapper;
import kd.hr.hom.common.entity.tsc.OnboardReqDTO;
import kd.hr.hom.common.enums.InitTypeEnum;
import kd.hr.hom.common.enums.OnbrdStatusEnum;

public class CreateOnbrdBillServiceTest {
    /**
     * Text the licence check returns for this entity; a request that passes every earlier check
     * ends with it.
     */
    private static final String REFUSAL = "No licence for hom_onbrdpersonlist.";
    /**
     * The bill store outlives each test, so ids come from one static counter to stay distinct
     * across tests.
     */
    private static long lastId = 100000;
    private final IOnbrdBillService bills = IOnbrdBillService.getInstance();
    private HRMServiceResult result;

    private static OnboardReqDTO newRequest() {
        OnboardReqDTO reqDTO = new OnboardReqDTO();
        // Pre-increment leaves lastId equal to this candidate's id, which the tests then look up.
        reqDTO.setCandidateId(++lastId);
        reqDTO.setCertificateType(1L);
        // The certificate number and phone derive from the id, e.g. 100001 gives "ID100001" and
        // "1100001". They pass the format checks and clash with no other test's bill.
        reqDTO.setCertificateNumber("ID" + lastId);
        reqDTO.setPhone("1" + lastId);
        return reqDTO;
    }

    // Sends the request as the platform does; returns the reply that sendOnbrdMsg logs.
    private JSONObject send(OnboardReqDTO reqDTO) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            result = new CreateOnbrdBillService().consumerSaveMsg(HRMsgTplExample.toMsgBody(null == reqDTO ? null : JSON.toJSONString(reqDTO)));
        }
        finally {
            // Restored in finally so that a thrown error does not leave output captured.
            System.setOut(out);
        }
        // Everything after the logged arrow is the reply JSON; with no such line the array has one
        // element and null is returned.
        String[] reply = printed.toString().split("ICreateOnbrdBillDomainService - .*-> ");
        return reply.length > 1 ? JSON.parseObject(reply[1]) : null;
    }

    private JSONObject assertReply(String message, String enrollStatus, OnboardReqDTO reqDTO) {
        JSONObject reply = send(reqDTO);
        // The service result succeeds even for a refusal, which is carried in the reply's message
        // and enrollStatus.
        assertTrue(result.isSuccess());
        assertEquals(message, reply.getString("message"));
        assertEquals(enrollStatus, reply.getJSONObject("result").getString("enrollStatus"));
        return reply.getJSONObject("result");
    }

    private DynamicObject saveBill(OnboardReqDTO reqDTO, String enrollStatus) {
        DynamicObject onbrdBill = bills.generateOnbrdBill(reqDTO);
        // The fixed offer number lets a test check that a refusal reports the existing bill's
        // offer number; a null enrollstatus keeps the bill valid.
        onbrdBill.set("offernumber", "OF1");
        onbrdBill.set("enrollstatus", enrollStatus);
        bills.createOnbrdBill(onbrdBill);
        return onbrdBill;
    }

    @Test
    public void newCandidateStopsAtTheLicenceCheck() {
        assertReply(REFUSAL, "1", newRequest());
        assertNull(bills.getOnbrdBillByCandidateId(lastId));
    }

    @Test
    public void candidateWithValidBillIsRefusedUnlessBrokenUp() {
        OnboardReqDTO reqDTO = newRequest();
        saveBill(reqDTO, null);
        assertEquals("OF1", assertReply("候选人已存在有效入职单。", "2", reqDTO).getString("onbrdOfferNumber"));
        // A broken-up bill replaces the valid one, so the same candidate now reaches the licence
        // refusal.
        saveBill(reqDTO, OnbrdStatusEnum.BREAK_UP.getValue());
        assertReply(REFUSAL, "1", reqDTO);
    }

    @Test
    public void malformedOrDuplicateFieldsAreRefused() {
        OnboardReqDTO reqDTO = newRequest();
        reqDTO.setPhone("12ab");
        assertReply("手机号码格式不正确。", "1", reqDTO);
        reqDTO.setPhone("");
        reqDTO.setEmail("a.cn");
        assertReply("邮箱格式不正确。", "1", reqDTO);
        // The email is still "a.cn", so the expected certificate message means the certificate
        // check answers ahead of the email check.
        reqDTO.setCertificateNumber("1 2");
        assertReply("证件号码格式不正确。", "1", reqDTO);

        reqDTO = newRequest();
        // The bill belongs to another candidate but gets this request's phone. Setting it after
        // storing still counts, because the store holds this same object.
        saveBill(newRequest(), null).set("phone", reqDTO.getPhone());
        assertReply("候选人已存在有效入职单。", "2", reqDTO);
    }

    @Test
    public void messageWithoutRequestFails() {
        // Without onboard_req nothing is logged, and the service result fails.
        assertNull(send(null));
        assertFalse(result.isSuccess());
    }

    // What createHandle runs behind the licence check, which the stand-in never passes.
    private int createBehindLicence(DynamicObject position, long effectDate) {
        DynamicObject onbrdBill = saveBill(newRequest(), null);
        onbrdBill.set("aposition", position);
        onbrdBill.set("effectdate", new Date(effectDate));
        // quitdate is fixed at 1000 ms, so only an effectDate above 1000 passes the date check.
        onbrdBill.set("quitdate", new Date(1000));
        // The wrapper holds the stored bill itself, so the fields set below change it in the
        // store.
        List<HomCommonWrapper> wrappers = Collections.singletonList(new HomCommonWrapper(onbrdBill));
        new OnbrdCommonValidator().initRoleByAposition(wrappers);
        new OnbrdCommonValidator().initAndCheckJobInfo(wrappers);
        IOnbrdInfoInitService.getInstance().initFieldValue(wrappers, InitTypeEnum.ONBRD_NEW_INTEGERATE_TSC.getValue());
        IValidEntryDateService.getInstance().validEntryDateOfQuitDateByMultiEntity(wrappers);
        bills.updateOnbrdBill(onbrdBill);
        return wrappers.get(0).getErrorMsgNum();
    }

    @Test
    public void billIsCompletedFromItsPosition() {
        DynamicObject position = new DynamicObject();
        position.set("role", "r");
        position.set("job", "j");
        // Role "r", job "j" and type "tsc" are copied with no errors. The bill is fetched now,
        // because later calls move lastId.
        assertEquals(0, createBehindLicence(position, 2000));
        DynamicObject stored = bills.getOnbrdBillByCandidateId(lastId);
        assertEquals("rjtsc", "" + stored.get("role") + stored.get("ajob") + stored.get("inittype"));
        // 500 ms is not after 1000 ms, so there is one date error.
        assertEquals(1, createBehindLicence(position, 500));
        // A position without a job adds one error, and the 2000 ms date passes.
        assertEquals(1, createBehindLicence(new DynamicObject(), 2000));
    }
}
