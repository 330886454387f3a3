/*
 * Consumes a queued message that carries an onboarding request, turns it into an onboarding bill
 * and reports the outcome back through onboarding messages. consumerSaveMsg decodes the
 * Base64-serialized map, parses its "onboard_req" JSON into an OnboardReqDTO and passes it to
 * createHandle. createHandle rejects a candidate whose existing bill is in any status other than
 * break-up or onboarded. Otherwise it generates a bill and runs field-format checks, duplicate
 * checks and a certificate-count check in that order. Only if all of these pass is the bill
 * created, re-read, completed with role and job data, and updated inside one transaction.
 * Validation failures and the success are reported asynchronously on the shared static thread
 * pool.
 */
package kd.hr.hom.mservice.tsc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.hr.hbp.business.service.message.IHRMsgTplService;
import kd.hr.hbp.bussiness.cert.HRCertCommonHelper;
import kd.hr.hbp.bussiness.cert.HRCertPromptInfoTypeEnum;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hom.api.tsc.ICreateOnbrdBillService;
import kd.hr.hom.business.application.hcf.IHomToHcfAppService;
import kd.hr.hom.business.application.impl.rule.OnbrdCommonValidator;
import kd.hr.hom.business.application.onbrd.IOnbrdCommonAppService;
import kd.hr.hom.business.application.onbrd.IValidEntryDateService;
import kd.hr.hom.business.application.rule.IOnbrdCommonValidator;
import kd.hr.hom.business.application.tsc.IOnbrdBillService;
import kd.hr.hom.business.domain.service.onbrd.IOnbrdInfoInitService;
import kd.hr.hom.business.domain.service.tsc.ICreateOnbrdBillDomainService;
import kd.hr.hom.common.entity.HomCommonWrapper;
import kd.hr.hom.common.entity.tsc.OnboardReqDTO;
import kd.hr.hom.common.entity.tsc.OnbrdRespVal;
import kd.hr.hom.common.entity.tsc.ResponseDTO;
import kd.hr.hom.common.enums.InitTypeEnum;
import kd.hr.hom.common.enums.OnbrdStatusEnum;

/**
 * 创建入职单
 */
public class CreateOnbrdBillService implements ICreateOnbrdBillService, IHRMsgTplService {
    private static final Log log = LogFactory.getLog(CreateOnbrdBillService.class);
    /**
     * Static, so every instance shares it; error messages, success messages and the person sync
     * are queued here so the consuming thread does not wait on them.
     */
    private static ThreadPool threadPool =
        ThreadPools.newCachedThreadPool("CreateOnbrdBillService", 5, 1000);

    /**
     * Exceptions thrown by createHandle become a fail result carrying the exception message;
     * decoding and parsing happen before the try, so their exceptions propagate instead.
     */
    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject msgBodyData) {
        String content = msgBodyData.getString("msgcontent");
        // The message content is a Base64-serialized map whose "onboard_req" entry holds the
        // request as a JSON string.
        Map<String, Object> contentMap = (Map<String, Object>)SerializationUtils.deSerializeFromBase64(content);
        String reqDTOStr = (String)contentMap.get("onboard_req");
        OnboardReqDTO reqDTO = JSON.parseObject(reqDTOStr, OnboardReqDTO.class);
        log.info("CreateOnbrdBillService.consumerSaveMsg -> {}", JSONObject.toJSONString(content));
        try {
            this.createHandle(reqDTO);
            return HRMServiceResult.success();
        }
        catch (Exception e) {
            log.error("CreateOnbrdBillService.consumerSaveMsg error -> ", e);
            return HRMServiceResult.fail(e.getMessage());
        }
    }

    private void createHandle(OnboardReqDTO reqDTO) {
        Long candidateId = reqDTO.getCandidateId();
        log.info("CreateOnbrdBillService.java_createHandle.candidateId:{}", candidateId);
        // 只有存在入职单且不为撤销的和已入职不可以重新创建
        DynamicObject onbrdBill = IOnbrdBillService.getInstance().getOnbrdBillByCandidateId(candidateId);
        // Blocks creation only when a bill exists and its enrollstatus is neither BREAK_UP nor
        // HAS_ONBRD; no bill, or a bill in either of those statuses, falls through to generating a
        // fresh one.
        if (!Objects.isNull(onbrdBill) && !OnbrdStatusEnum.BREAK_UP.getValue().equals(onbrdBill.getString("enrollstatus"))
            && !OnbrdStatusEnum.HAS_ONBRD.getValue().equals(onbrdBill.getString("enrollstatus"))) {
            String errorMsg = ResManager.loadKDString("候选人已存在有效入职单。", "CreateOnbrdBillService_0",
                "hr-hom-business", new Object[0]);
            // An effectively final copy is needed for the lambda, because onbrdBill is reassigned
            // in the else branch.
            DynamicObject finalOnbrdBill = onbrdBill;
            // The failure is reported with the existing bill's offer number and as not retryable,
            // so the response's enroll status is "2".
            threadPool.execute(() -> this.sendErrorMsgHandle(reqDTO, finalOnbrdBill.getString("offernumber"), errorMsg, Boolean.FALSE));
            return;
        } else {
            onbrdBill = IOnbrdBillService.getInstance().generateOnbrdBill(reqDTO);
        }
        // 校验
        if (this.validateHandle(onbrdBill, reqDTO) && this.validateRepeat(onbrdBill, reqDTO) && this.validateVerifyCertHandle(reqDTO)) {
            // Reached only when all three checks return true; && short-circuits, so each request
            // sends at most one validation error message. The transaction covers the create, the
            // re-read and the update.
            TXHandle txHandle = TX.required();
            try {
                // 入职单创建
                IOnbrdBillService.getInstance().createOnbrdBill(onbrdBill);
                // The bill is fetched again by its candidate, so completion and the update work on
                // the stored record rather than on the generated object.
                DynamicObject createOnbrdBill =
                    IOnbrdBillService.getInstance().getOnbrdBillByCandidateId(onbrdBill.getLong("candidate"));
                // 岗位角色等信息补全
                this.initRoleAndJobInfoHandle(createOnbrdBill);

                // 更新入职单
                IOnbrdBillService.getInstance().updateOnbrdBill(createOnbrdBill);

                // This task is submitted together with the current RequestContext; the other
                // submissions in this class pass only the task.
                threadPool.execute(() -> {
                    log.info("###CreateOnbrdBillService.syncPersonInfo, candidateNumber:{}", createOnbrdBill.getString("candidatenumber"));
                    IHomToHcfAppService.getInstance().syncInfo(createOnbrdBill);
                    log.info("###CreateOnbrdBillService.syncPersonInfo success");
                }, RequestContext.get());

                // 成功消息推送
                threadPool.execute(() -> this.sendSuccessMsgHandle(reqDTO));
            }
            catch (Exception exception) {
                // Any failure, including the error thrown by initRoleAndJobInfoHandle, rolls back
                // the create and update; the wrapped rethrow reaches consumerSaveMsg, which
                // returns a fail result.
                txHandle.markRollback();
                throw new RuntimeException(exception);
            }
            finally {
                txHandle.close();
            }
        }
    }

    /**
     * Only the FORBIDDEN info type stops creation; it sends a retryable error carrying the
     * helper's message and no offer number. Any other info type lets creation proceed.
     */
    private Boolean validateVerifyCertHandle(OnboardReqDTO reqDTO) {
        Map<String, String> verifyResult = HRCertCommonHelper.verifyCertCount("1WXB5G9/BL46",
            "hom_onbrdpersonlist", 1);
        String verifyCertInfoType = verifyResult.get("infoType");
        String verifyCertMessage = verifyResult.get("message");
        if(HRStringUtils.equals(HRCertPromptInfoTypeEnum.FORBIDDEN.getName(), verifyCertInfoType)){
            threadPool.execute(() -> this.sendErrorMsgHandle(reqDTO, null, verifyCertMessage, Boolean.TRUE));
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * The validators take lists, so the bill is wrapped as a single element. Every step records
     * its problems on that one wrapper, and the total is checked only at the end, so a failure is
     * raised after all steps have run.
     */
    private void initRoleAndJobInfoHandle(DynamicObject createOnbrdBill) {
        List<HomCommonWrapper> rowDataWrapperList = new ArrayList<>();
        HomCommonWrapper homCommonWrapper = new HomCommonWrapper(createOnbrdBill);
        rowDataWrapperList.add(homCommonWrapper);
        OnbrdCommonValidator validator = new OnbrdCommonValidator();
        validator.initRoleByAposition(rowDataWrapperList);
        log.info("CreateOnbrdBillService.initRoleAndJobInfoHandle.initRoleByAposition -> {}",
            rowDataWrapperList.get(0).getErrorMsgs());
        // Job information is initialised and checked only when apositiontype is anything other
        // than "2"; role initialisation runs in every case.
        if (!"2".equals(createOnbrdBill.getString("apositiontype"))) {
            IOnbrdCommonValidator.getInstance().initAndCheckJobInfo(rowDataWrapperList);
            log.info("CreateOnbrdBillService.initRoleAndJobInfoHandle.initAndCheckJobInfo -> {}",
                rowDataWrapperList.get(0).getErrorMsgs());
        }
        IOnbrdInfoInitService.getInstance().initFieldValue(rowDataWrapperList,
            InitTypeEnum.ONBRD_NEW_INTEGERATE_TSC.getValue());

        // Entry-date errors are added to the same wrapper and counted by the check below.
        IValidEntryDateService.getInstance().validEntryDateOfQuitDateByMultiEntity(rowDataWrapperList);

        log.info("CreateOnbrdBillService.initRoleAndJobInfoHandle.initFieldValue -> {}",
            rowDataWrapperList.get(0).getErrorMsgs());
        // Any recorded error throws, which makes createHandle roll back its transaction.
        if (0 != rowDataWrapperList.get(0).getErrorMsgNum()) {
            throw new RuntimeException("initRoleByAposition or initJobInfos error!");
        }
    }

    private void sendSuccessMsgHandle(OnboardReqDTO reqDTO) {
        ResponseDTO<OnbrdRespVal> respDTO = this.convertMsgHandle(reqDTO);
        // The localized title has the application file number substituted for %s.
        String msgTitle = String.format(ResManager.loadKDString("%s创建入职单成功", "CreateOnbrdBillService_4", "hr-hom-business", new Object[0]), reqDTO.getAppFileNumber());
        ICreateOnbrdBillDomainService.getInstance().sendOnbrdMsg(respDTO, msgTitle);
    }

    /**
     * Builds the success response, onboard type "A", copying the request identifiers; it sets no
     * message, onbrd offer number or enroll status, unlike the failure overload.
     */
    private ResponseDTO<OnbrdRespVal> convertMsgHandle(OnboardReqDTO reqDTO) {
        ResponseDTO<OnbrdRespVal> respDTO = new ResponseDTO<>();
        OnbrdRespVal val = new OnbrdRespVal();
        val.setAppFileId(reqDTO.getAppFileId());
        val.setAppFileNumber(reqDTO.getAppFileNumber());
        val.setCandidateId(reqDTO.getCandidateId());
        val.setOfferNumber(reqDTO.getOfferNumber());
        respDTO.setSuccess(Boolean.TRUE);
        respDTO.setOnboardType("A");
        respDTO.setResult(val);
        return respDTO;
    }

    private void sendErrorMsgHandle(OnboardReqDTO reqDTO, String onbrdOfferNumber, String errorMsg, Boolean isCanRetry) {
        ResponseDTO<OnbrdRespVal> respDTO = this.convertMsgHandle(reqDTO, onbrdOfferNumber, errorMsg, isCanRetry);
        String msgTitle = String.format(ResManager.loadKDString("%s创建入职单失败", "CreateOnbrdBillService_3", "hr-hom-business", new Object[0]), reqDTO.getAppFileNumber());
        ICreateOnbrdBillDomainService.getInstance().sendOnbrdMsg(respDTO, msgTitle);
    }

    /**
     * Wraps the generated bill and returns false after queueing one non-retryable error. The first
     * wrapper check reports "candidate is an active employee". The certificate duplicate check
     * runs only for a non-null, nonzero certificate type with a non-empty number. The phone and
     * email checks run independently when their values are non-empty.
     */
    private Boolean validateRepeat(DynamicObject createOnbrdBill, OnboardReqDTO reqDTO) {
        List<HomCommonWrapper> rowDataWrapperList = new ArrayList<>();
        HomCommonWrapper homCommonWrapper = new HomCommonWrapper(createOnbrdBill);
        rowDataWrapperList.add(homCommonWrapper);
        log.info("CreateOnbrdBillService.validateRepeat.judgeDuplicateByHrpiRpc -> {}",
            rowDataWrapperList.get(0));
        if (!CollectionUtils.isEmpty(rowDataWrapperList) && null != rowDataWrapperList.get(0)
            && 0 != rowDataWrapperList.get(0).getErrorMsgNum()) {
            String errorMsg = ResManager.loadKDString("候选人为在职员工", "CreateOnbrdBillService_2",
                "hr-hom-business", new Object[0]);
            threadPool.execute(() -> this.sendErrorMsgHandle(reqDTO, null, errorMsg, Boolean.FALSE));
            return Boolean.FALSE;
        }
        // 判断证件号码、电话、邮箱是否已存在有效入职单的
        if (null != reqDTO.getCertificateType() && 0L != reqDTO.getCertificateType()
            && HRStringUtils.isNotEmpty(reqDTO.getCertificateNumber())) {
            //证件类型存在且不为空，才进行判断
            IOnbrdCommonValidator.getInstance().judgeCertificateIfDuplicate(rowDataWrapperList);
        }
        if (HRStringUtils.isNotEmpty(reqDTO.getPhone())) {
            //手机号码不为空，才进行判断
            IOnbrdCommonValidator.getInstance().judgePhoneIfDuplicate(rowDataWrapperList);
        }
        if (HRStringUtils.isNotEmpty(reqDTO.getEmail())) {
            //邮箱不为空，才进行判断
            IOnbrdCommonValidator.getInstance().judgeEmailIfDuplicate(rowDataWrapperList);
        }
        log.info("CreateOnbrdBillService.validateRepeat.judgeCertificatePhoneEmail");
        // All three duplicate checks add to the same wrapper, so one or more hits produce a single
        // "valid onboarding bill already exists" message.
        if (!CollectionUtils.isEmpty(rowDataWrapperList) && null != rowDataWrapperList.get(0)
            && 0 != rowDataWrapperList.get(0).getErrorMsgNum()) {
            log.info("CreateOnbrdBillService.validateRepeat.judgeCertificatePhoneEmail,errorMsgs size:{}",
                rowDataWrapperList.get(0).getErrorMsgs().size());
            String errorMsg = ResManager.loadKDString("候选人已存在有效入职单。", "CreateOnbrdBillService_0",
                "hr-hom-business", new Object[0]);
            threadPool.execute(() -> this.sendErrorMsgHandle(reqDTO, null, errorMsg, Boolean.FALSE));
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Reads the values from the generated bill rather than from the request. It checks
     * certificate, then phone, then email, and stops at the first invalid value, queueing a
     * retryable error that carries the validator's message.
     */
    private Boolean validateHandle(DynamicObject onbrdBill, OnboardReqDTO reqDTO) {
        String phone = onbrdBill.getString("phone");
        String email = onbrdBill.getString("peremail");
        DynamicObject certificateType = onbrdBill.getDynamicObject("certificatetype");
        String certificateNumber = onbrdBill.getString("certificatenumber");
        // The certificate check needs both a certificate type and a non-empty number; otherwise it
        // is skipped.
        if (null != certificateType && HRStringUtils.isNotEmpty(certificateNumber)) {
            Optional<String> certificateResult =
                IOnbrdCommonAppService.getInstance().validateCertificateNum(certificateType, certificateNumber);
            if (certificateResult.isPresent()) {
                threadPool.execute(() -> this.sendErrorMsgHandle(reqDTO, null, certificateResult.get(), Boolean.TRUE));
                return Boolean.FALSE;
            }
        }
        if (HRStringUtils.isNotEmpty(phone)) {
            Optional<String> phoneResult = IOnbrdCommonAppService.getInstance().validatePhone(phone);
            if (phoneResult.isPresent()) {
                threadPool.execute(() -> this.sendErrorMsgHandle(reqDTO, null, phoneResult.get(), Boolean.TRUE));
                return Boolean.FALSE;
            }
        }
        if (HRStringUtils.isNotEmpty(email)) {
            Optional<String> emailResult = IOnbrdCommonAppService.getInstance().validateEmail(email);
            if (emailResult.isPresent()) {
                threadPool.execute(() -> this.sendErrorMsgHandle(reqDTO, null, emailResult.get(), Boolean.TRUE));
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Builds the failure response with the same identifiers as the success overload, plus the
     * existing bill's offer number (null except for the existing-bill case) and the error text.
     */
    private ResponseDTO<OnbrdRespVal> convertMsgHandle(OnboardReqDTO reqDTO, String onbrdOfferNumber,
        String errorMsg, Boolean isCanRetry) {
        ResponseDTO<OnbrdRespVal> respDTO = new ResponseDTO<>();
        OnbrdRespVal val = new OnbrdRespVal();
        val.setAppFileId(reqDTO.getAppFileId());
        val.setAppFileNumber(reqDTO.getAppFileNumber());
        val.setCandidateId(reqDTO.getCandidateId());
        val.setOfferNumber(reqDTO.getOfferNumber());
        val.setOnbrdOfferNumber(onbrdOfferNumber);
        // For example, a phone format error (isCanRetry TRUE) yields "1", while a duplicate bill
        // (FALSE) yields "2".
        val.setEnrollStatus(isCanRetry ? "1" : "2");
        respDTO.setSuccess(Boolean.FALSE);
        respDTO.setMessage(errorMsg);
        respDTO.setOnboardType("A");
        respDTO.setResult(val);
        return respDTO;
    }
}
