package com.pax.poslinksemiintegration.internal.util;

import com.pax.poslinkadmin.Request;
import com.pax.poslinkadmin.internal.util.PackUtil;
import com.pax.poslinksemiintegration.constant.AdditionalChargeItemType;
import com.pax.poslinksemiintegration.constant.CardType;
import com.pax.poslinksemiintegration.constant.CvvBypassReason;
import com.pax.poslinksemiintegration.constant.EbtCountType;
import com.pax.poslinksemiintegration.constant.ExtraChargeItemType;
import com.pax.poslinksemiintegration.constant.GiftCardType;
import com.pax.poslinksemiintegration.constant.GiftTenderType;
import com.pax.poslinksemiintegration.constant.LastTransaction;
import com.pax.poslinksemiintegration.constant.LodgingNoShowFlag;
import com.pax.poslinksemiintegration.constant.LodgingSpecialProgramCode;
import com.pax.poslinksemiintegration.constant.MotoECommerceMode;
import com.pax.poslinksemiintegration.constant.MotoECommerceSecureType;
import com.pax.poslinksemiintegration.constant.MotoECommerceTransactionType;
import com.pax.poslinksemiintegration.constant.PrimaryChargeType;
import com.pax.poslinksemiintegration.constant.RentalProgramType;
import com.pax.poslinksemiintegration.constant.SafIndicator;
import com.pax.poslinksemiintegration.constant.SafReportIndicator;
import com.pax.poslinksemiintegration.constant.TaxExemptIndicator;
import com.pax.poslinksemiintegration.constant.TaxType;
import com.pax.poslinksemiintegration.constant.TransactionResultType;
import com.pax.poslinksemiintegration.constant.VehicleClassId;
import com.pax.poslinksemiintegration.transaction.DoCreditRequest;
import com.pax.poslinksemiintegration.util.AccountRequest;
import com.pax.poslinksemiintegration.util.AutoRental;
import com.pax.poslinksemiintegration.util.AvsRequest;
import com.pax.poslinksemiintegration.util.CashierRequest;
import com.pax.poslinksemiintegration.util.CheckRequest;
import com.pax.poslinksemiintegration.util.CommercialRequest;
import com.pax.poslinksemiintegration.util.EwicData;
import com.pax.poslinksemiintegration.util.ExtraChargeItem;
import com.pax.poslinksemiintegration.util.FleetData;
import com.pax.poslinksemiintegration.util.FsaData;
import com.pax.poslinksemiintegration.util.HostCredential;
import com.pax.poslinksemiintegration.util.LineItemDetail;
import com.pax.poslinksemiintegration.util.Lodging;
import com.pax.poslinksemiintegration.util.LodgingItem;
import com.pax.poslinksemiintegration.util.MotoECommerceRequest;
import com.pax.poslinksemiintegration.util.Original;
import com.pax.poslinksemiintegration.util.RoomRate;
import com.pax.poslinksemiintegration.util.TaxDetail;
import com.pax.poslinksemiintegration.util.TraceRequest;
import com.pax.poslinksemiintegration.util.TransactionBehavior;
import com.pax.posmodel.internal.model.CommRequestJsonEntity;
import com.pax.posmodel.internal.util.BasePackUtil;
import com.pax.posmodel.internal.util.PaxStringBuilder;

import java.util.List;

/**
 * Inherits makeAdditional and removeUselessUS from PackUtil and adds the semi-integration field
 * builders on top of them.
 */
public class SemiPackUtil extends PackUtil {

    /**
     * Concatenates the additional-data strings for six sub-objects of a credit request, always in
     * the order restaurant, host gateway, transaction behavior, original, fleet card,
     * multi-merchant. No separator is inserted here, so whatever delimiting the sub-strings need
     * must come from makeAdditional itself.
     */
    public static String packAdds(DoCreditRequest request) {
        PaxStringBuilder sb = new PaxStringBuilder();
        sb.append(makeAdditional(request.getRestaurant()));
        sb.append(makeAdditional(request.getHostGateway()));
        sb.append(makeAdditional(request.getTransactionBehavior()));
        sb.append(makeAdditional(request.getOriginal()));
        sb.append(makeAdditional(request.getFleetCard()));
        sb.append(makeAdditional(request.getMultiMerchant()));
        return sb.toString();
    }

    /**
     * Produces the three-part host credential field: MID, service user, service password. A null
     * credential yields an empty string rather than three empty slots.
     */
    public static String packHostCredential(HostCredential hostCredential) {
        if (hostCredential == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(hostCredential.getMid())
                .append("\u001f")
                .append(hostCredential.getServiceUser())
                .append("\u001f")
                .append(hostCredential.getServicePassword());
        return removeUselessUS(sendText.toString());
    }

    /**
     * Builds the eleven-slot trace field. Slots 1–7 come from the trace request, slots 8–9 from
     * the optional Original, and slots 10–11 from the trace request again. A null trace request
     * returns an empty string even when original is present, so the Original values are dropped in
     * that case.
     */
    public static String packTraceInfo(TraceRequest request, Original original) {
        if (request == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(request.getEcrReferenceNumber())
                .append("\u001f")
                .append(request.getInvoiceNumber())
                .append("\u001f")
                .append(request.getAuthorizationCode())
                .append("\u001f")
                .append(request.getOriginalReferenceNumber())
                .append("\u001f")
                .append(request.getTimeStamp())
                .append("\u001f")
                .append(request.getEcrTransactionId())
                .append("\u001f")
                .append(request.getOriginalEcrReferenceNumber());

        // When an Original is supplied, its payment-service and authorization-response values fill
        // slots 8 and 9.
        if (original != null) {
            sendText.append("\u001f")
                    .append(original.getPaymentService2000())
                    .append("\u001f")
                    .append(original.getAuthorizationResponse());
        } else {
            // Without an Original, two bare separators still reserve slots 8 and 9. For example,
            // with original null the original trace number still lands in slot 10, because there
            // are ten separators ahead of it in both branches.
            sendText.append("\u001f")
                    .append("\u001f");
        }

        // These two trailing slots are appended after the Original block in both branches, so
        // their positions do not depend on whether original was null.
        sendText.append("\u001f")
                .append(request.getOriginalTraceNumber())
                .append("\u001f")
                .append(request.getOriginalTransactionIdentifier());

        return removeUselessUS(sendText.toString());
    }

    /**
     * Maps a null result type to NOT_SET so callers always get an index string, never null.
     */
    public static String packTransactionResultType(TransactionResultType transactionResultType) {
        if (transactionResultType == null) {
            transactionResultType = TransactionResultType.NOT_SET;
        }
        return transactionResultType.getIndex();
    }

    /**
     * The private enum helpers below follow one rule: a null argument is replaced by the enum's
     * NOT_SET constant, and that constant's getIndex() is returned.
     */
    private static String packEbtType(EbtCountType ebtType) {
        if (ebtType == null) {
            ebtType = EbtCountType.NOT_SET;
        }
        return ebtType.getIndex();
    }

    private static String packGiftCardType(GiftCardType giftCardType) {
        if (giftCardType == null) {
            giftCardType = GiftCardType.NOT_SET;
        }
        return giftCardType.getIndex();
    }

    private static String packCvvBypassReason(CvvBypassReason cvvBypassReason) {
        if (cvvBypassReason == null) {
            cvvBypassReason = CvvBypassReason.NOT_SET;
        }
        return cvvBypassReason.getIndex();
    }

    private static String packGiftTenderType(GiftTenderType tenderType) {
        if (tenderType == null) {
            tenderType = GiftTenderType.NOT_SET;
        }
        return tenderType.getIndex();
    }

    /**
     * Builds the fifteen-slot account field. Slot 6, the force-duplicate flag, is not taken from
     * the account request but from the separate TransactionBehavior, and it becomes an empty
     * string when behavior is null. The four enum slots (EBT type, gift card type, CVV bypass
     * reason, gift tender type) are routed through the NOT_SET helpers, so they never carry null.
     */
    public static String packAccountInfo(AccountRequest accountRequest, TransactionBehavior behavior) {
        if (accountRequest == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(accountRequest.getAccount())
                .append("\u001f")
                .append(accountRequest.getCardExpireDate())
                .append("\u001f")
                .append(accountRequest.getCvvCode())
                .append("\u001f")
                .append(packEbtType(accountRequest.getEbtType()))
                .append("\u001f")
                .append(accountRequest.getVoucherNumber())
                .append("\u001f")
                .append((behavior != null) ? behavior.getForceDuplicate() : "")
                .append("\u001f")
                .append(accountRequest.getFirstName())
                .append("\u001f")
                .append(accountRequest.getLastName())
                .append("\u001f")
                .append(accountRequest.getCountryCode())
                .append("\u001f")
                .append(accountRequest.getStateCode())
                .append("\u001f")
                .append(accountRequest.getCityName())
                .append("\u001f")
                .append(accountRequest.getEmailAddress())
                .append("\u001f")
                .append(packGiftCardType(accountRequest.getGiftCardType()))
                .append("\u001f")
                .append(packCvvBypassReason(accountRequest.getCvvBypassReason()))
                .append("\u001f")
                .append(packGiftTenderType(accountRequest.getGiftTenderType()));
        return removeUselessUS(sendText.toString());
    }

    public static String packAvsInfo(AvsRequest avsRequest) {
        if (avsRequest == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(avsRequest.getZipCode())
                .append("\u001f")
                .append(avsRequest.getAddress())
                .append("\u001f")
                .append(avsRequest.getAddress2());
        return removeUselessUS(sendText.toString());
    }

    /**
     * Ten-slot check field, from sale type through zip code. None of its values go through an enum
     * helper, so each getter's value is appended exactly as returned.
     */
    public static String packCheckInfo(CheckRequest checkRequest) {
        if (checkRequest == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(checkRequest.getSaleType())
                .append("\u001f")
                .append(checkRequest.getRoutingNumber())
                .append("\u001f")
                .append(checkRequest.getAccount())
                .append("\u001f")
                .append(checkRequest.getNumber())
                .append("\u001f")
                .append(checkRequest.getType())
                .append("\u001f")
                .append(checkRequest.getIdType())
                .append("\u001f")
                .append(checkRequest.getIdValue())
                .append("\u001f")
                .append(checkRequest.getBirth())
                .append("\u001f")
                .append(checkRequest.getPhoneNumber())
                .append("\u001f")
                .append(checkRequest.getZipCode());
        return removeUselessUS(sendText.toString());
    }

    /**
     * Public because packMotoEcommerceInfo and possibly other callers need the mode index. A null
     * mode becomes NOT_SET.
     */
    public static String packMotoECommerceMode(MotoECommerceMode mode) {
        if (mode == null) {
            mode = MotoECommerceMode.NOT_SET;
        }
        return mode.getIndex();
    }

    public static String packMotoECommerceTransactionType(MotoECommerceTransactionType transactionType) {
        if (transactionType == null) {
            transactionType = MotoECommerceTransactionType.NOT_SET;
        }
        return transactionType.getIndex();
    }

    private static String packExtraChargeItemType(ExtraChargeItemType itemType) {
        if (itemType == null) {
            itemType = ExtraChargeItemType.NOT_SET;
        }
        return itemType.getIndex();
    }

    /**
     * Encodes extra-charge items as "type,amount" entries separated by "|". For example, two items
     * produce "T1,A1|T2,A2". A null or empty list yields an empty string, which leaves the
     * enclosing auto-rental slot blank.
     */
    private static String packExtraChargeItems(List<ExtraChargeItem> extraCharges) {
        PaxStringBuilder sb = new PaxStringBuilder();
        if (extraCharges == null || extraCharges.isEmpty()) {
            return sb.toString();
        }
        for (int i = 0; i < extraCharges.size(); i++) {
            ExtraChargeItem extraChargeItem = extraCharges.get(i);
            // The item type goes through packExtraChargeItemType, so a missing type becomes
            // NOT_SET's index instead of null.
            sb.append(packExtraChargeItemType(extraChargeItem.getItemType()))
                    .append(",")
                    .append(extraChargeItem.getExtraChargeAmount());

            // The "|" goes only between items, so the last item has no separator.
            if (i != extraCharges.size()-1)
                sb.append("|");
        }

        return sb.toString();

    }

    /**
     * Null-to-NOT_SET mapping for the vehicle class slot of the auto-rental field.
     */
    private static String packVechicleClassId(VehicleClassId classId){
        if(classId == null){
            classId = VehicleClassId.NOT_SET;
        }
        return classId.getIndex();
    }

    private static String packAutoRentalProgram(RentalProgramType programType){
        if(programType == null){
            programType = RentalProgramType.NOT_SET;
        }
        return programType.getIndex();
    }

    public static String packAutoRental(AutoRental autoRental) {
        if (autoRental == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(autoRental.getAgreementNumber())
                .append("\u001f")
                .append(autoRental.getDailyRate())
                .append("\u001f")
                .append(autoRental.getRentalDuration())
                .append("\u001f")
                .append(autoRental.getInsuranceAmount())
                .append("\u001f")
                .append(autoRental.getMilesAllocated())
                .append("\u001f")
                .append(autoRental.getMileRate())
                .append("\u001f")
                .append(autoRental.getName())
                .append("\u001f")
                .append(autoRental.getDriverLicenseNumber())
                .append("\u001f")
                .append(packAutoRentalProgram(autoRental.getRentalProgramType()))
                .append("\u001f")
                .append(autoRental.getPickupLocationName())
                .append("\u001f")
                .append(autoRental.getPickupCity())
                .append("\u001f")
                .append(autoRental.getPickupState())
                .append("\u001f")
                .append(autoRental.getPickupCountryCode())
                .append("\u001f")
                .append(autoRental.getPickupDatetime())
                .append("\u001f")
                .append(autoRental.getReturnLocation())
                .append("\u001f")
                .append(autoRental.getReturnCity())
                .append("\u001f")
                .append(autoRental.getReturnState())
                .append("\u001f")
                .append(autoRental.getReturnCountryCode())
                .append("\u001f")
                .append(autoRental.getReturnDatetime())
                .append("\u001f")
                .append(autoRental.getTotalMiles())
                .append("\u001f")
                .append(autoRental.getCustomerTaxId())
                .append("\u001f")
                .append(packVechicleClassId(autoRental.getVehicleClassId()))
                .append("\u001f")
                .append(packExtraChargeItems(autoRental.getExtraChargeItems()))
                .append("\u001f")
                .append(autoRental.getExtraChargesAmount());
        return removeUselessUS(sendText.toString());
    }

    public static String packTaxDetails(List<TaxDetail> taxDetails) {

        PaxStringBuilder sb = new PaxStringBuilder();

        if (taxDetails == null || taxDetails.isEmpty()) {
            return sb.toString();
        }

        for (int i = 0; i < taxDetails.size(); i++ ) {
            TaxDetail taxDetail = taxDetails.get(i);
            // The tax type is resolved inline instead of through a helper, with the same effect:
            // null becomes TaxType.NOT_SET.
            TaxType taxType = taxDetail.getTaxType() == null ? TaxType.NOT_SET : taxDetail.getTaxType();
            sb.append(taxType.getIndex())
                    .append(",")
                    .append(taxDetail.getTaxAmount())
                    .append(",")
                    .append(taxDetail.getTaxRate())
                    .append(",")
                    .append(taxDetail.getMerchantTaxId())
                    .append(",")
                    .append(taxDetail.getCustomerTaxId())
                    .append(",")
                    .append(taxDetail.getValueAddedTaxInvoiceNumber())
                    .append(",")
                    .append(taxDetail.getAlternateTaxId());
            // "|" is written only between entries, so a single tax detail yields just its seven
            // comma-joined subfields with no trailing pipe.
            if (i != taxDetails.size() - 1)
                sb.append("|");
        }

        return sb.toString();
    }

    public static String packLineItemDetails(List<LineItemDetail> lineItemDetails) {
        PaxStringBuilder sb = new PaxStringBuilder();

        if (lineItemDetails == null || lineItemDetails.isEmpty()) {
            return sb.toString();
        }

        for (int i = 0; i < lineItemDetails.size(); i++){
            LineItemDetail lineItemDetail = lineItemDetails.get(i);
            sb.append(lineItemDetail.getItemSequenceNumber())
                    .append("\u001e")
                    .append(lineItemDetail.getProductCode())
                    .append("\u001e")
                    .append(lineItemDetail.getItemCommodityCode())
                    .append("\u001e")
                    .append(lineItemDetail.getItemDescription())
                    .append("\u001e")
                    .append(lineItemDetail.getItemQuantity())
                    .append("\u001e")
                    .append(lineItemDetail.getItemMeasurementUnit())
                    .append("\u001e")
                    .append(lineItemDetail.getItemUnitPrice())
                    .append("\u001e")
                    .append(lineItemDetail.getItemDiscountAmount())
                    .append("\u001e")
                    .append(lineItemDetail.getItemDiscountRate())
                    .append("\u001e")
                    .append(packTaxDetails(lineItemDetail.getTaxDetails()))
                    .append("\u001e")
                    .append(lineItemDetail.getLineItemTotal());
            if (i != lineItemDetails.size() - 1)
                sb.append("\u001d");
        }
        // This is the only list packer that passes its result through removeUselessUS; the
        // comma/pipe packers return their text unchanged.
        return removeUselessUS(sb.toString());
    }

    public static String packCommercialInfo(CommercialRequest commercialRequest) {
        if (commercialRequest == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(commercialRequest.getPoNumber())
                .append("\u001f")
                .append(commercialRequest.getCustomerCode())
                .append("\u001f")
                .append(packTaxExempt(commercialRequest.getTaxExempt()))
                .append("\u001f")
                .append(commercialRequest.getTaxExemptId())
                .append("\u001f")
                .append(commercialRequest.getMerchantTaxId())
                .append("\u001f")
                .append(commercialRequest.getDestinationZipCode())
                .append("\u001f")
                .append(commercialRequest.getProductDescription())
                .append("\u001f")
                .append(commercialRequest.getShipFromZipCode())
                .append("\u001f")
                .append(commercialRequest.getDestinationCountryCode())
                .append("\u001f")
                .append(packTaxDetails(commercialRequest.getTaxDetails()))
                .append("\u001f")
                .append(commercialRequest.getSummaryCommodityCode())
                .append("\u001f")
                .append(commercialRequest.getDiscountAmount())
                .append("\u001f")
                .append(commercialRequest.getFreightAmount())
                .append("\u001f")
                .append(commercialRequest.getDutyAmount())
                .append("\u001f")
                .append(commercialRequest.getOrderDate())
                .append("\u001f")
                .append(packLineItemDetails(commercialRequest.getLineItemDetails()))
                .append("\u001f")
                .append(commercialRequest.getShippingCompany())
                .append("\u001f")
                .append(commercialRequest.getShippingTrackingNumber())
                .append("\u001f")
                .append(commercialRequest.getAdditionalFees());

        return removeUselessUS(sendText.toString());
    }

    /**
     * Unlike the other enum packers, a null card type gives an empty string rather than a NOT_SET
     * index.
     */
    public static String packCardType(CardType cardType) {
        if (cardType == null) {
            return "";
        }
        return cardType.getIndex();
    }

    public static String packSecureType(MotoECommerceSecureType secureType) {
        if (secureType == null) {
            secureType = MotoECommerceSecureType.NOT_SET;
        }
        return secureType.getIndex();
    }

    /**
     * Six-slot MOTO/e-commerce field. Its first three slots (mode, transaction type and secure
     * type) go through NOT_SET helpers, and order number, installments and current installment
     * follow as given.
     */
    public static String packMotoEcommerceInfo(MotoECommerceRequest motoECommerceRequest) {
        if (motoECommerceRequest == null) {
            return "";
        }
        PaxStringBuilder sendText = new PaxStringBuilder();
        sendText.append(packMotoECommerceMode(motoECommerceRequest.getMode()))
                .append("\u001f")
                .append(packMotoECommerceTransactionType(motoECommerceRequest.getTransactionType()))
                .append("\u001f")
                .append(packSecureType(motoECommerceRequest.getSecureType()))
                .append("\u001f")
                .append(motoECommerceRequest.getOrderNumber())
                .append("\u001f")
                .append(motoECommerceRequest.getInstallments())
                .append("\u001f")
                .append(motoECommerceRequest.getCurrentInstallment());

        return removeUselessUS(sendText.toString());
    }

    /**
     * Public null-to-NOT_SET mapping for the tax-exempt indicator, also used by
     * packCommercialInfo.
     */
    public static String packTaxExempt(TaxExemptIndicator indicator) {
        if(indicator == null) {
            indicator = TaxExemptIndicator.NOT_SET;
        }
        return indicator.getIndex();
    }

    /**
     * Two-slot cashier field: clerk ID, then shift ID; empty string when no cashier request is
     * given.
     */
    public static String packCashierInfo(CashierRequest cashierRequest){
        if(cashierRequest == null){return "";}

        PaxStringBuilder sb=new PaxStringBuilder();
        sb.append(cashierRequest.getClerkId())
                .append("\u001f")
                .append(cashierRequest.getShiftId());
        return removeUselessUS(sb.toString());
    }

    /**
     * Public null-to-NOT_SET mapping for the store-and-forward indicator.
     */
    public static String packSafIndicator(SafIndicator safIndicator) {
        if(safIndicator == null){
            safIndicator = SafIndicator.NOT_SET;
        }
        return safIndicator.getIndex();
    }

    /**
     * Same mapping for the store-and-forward report indicator.
     */
    public static String packSafReportIndicator(SafReportIndicator safReportIndicator) {
        if(safReportIndicator == null){
            safReportIndicator = SafReportIndicator.NOT_SET;
        }
        return safReportIndicator.getIndex();
    }

    /**
     * Builds the FSA amount block. It is the literal prefix "FSA:" followed by eight fixed
     * "Label,amount" pairs separated by "|": HealthCare, Rx, Vision, Dental, Clinical, CoPay,
     * Transit, OverTheCounter. All eight labels are always written, even when their amounts are
     * unset, and a null FsaData yields an empty string.
     */
    public static String packFsaData(FsaData fsaData){
        PaxStringBuilder sb = new PaxStringBuilder();
        if (fsaData == null){
            return sb.toString();
        }

        // Labels are literal text, so the receiver matches categories by name rather than by
        // position. Reordering them does not change their meaning, but renaming one does.
        sb.append("FSA:")
            .append("HealthCare")
            .append(",")
            .append(fsaData.getHealthCareAmount())
            .append("|")
            .append("Rx")
            .append(",")
            .append(fsaData.getRxAmount())
            .append("|")
            .append("Vision")
            .append(",")
            .append(fsaData.getVisionAmount())
            .append("|")
            .append("Dental")
            .append(",")
            .append(fsaData.getDentalAmount())
            .append("|")
            .append("Clinical")
            .append(",")
            .append(fsaData.getClinicalAmount())
            .append("|")
            .append("CoPay")
            .append(",")
            .append(fsaData.getCopayAmount())
            .append("|")
            .append("Transit")
            .append(",")
            .append(fsaData.getTransitAmount())
            .append("|")
            .append("OverTheCounter")
            .append(",")
            .append(fsaData.getOverTheCounterAmount());

        return sb.toString();
    }

    /**
     * Encodes fleet product data as "FLEET:" followed by entries of five comma-separated subfields
     * (product code, amount, unit price, quantity, unit of measure), joined by "|". A null or
     * empty list returns an empty string with no prefix.
     */
    public static String packFleetDataList(List<FleetData> fleetDataList){

        PaxStringBuilder sb = new PaxStringBuilder();

        if (fleetDataList == null || fleetDataList.isEmpty()){
            return sb.toString();
        }

        // The prefix is written once before the loop, so it appears a single time regardless of
        // how many entries follow.
        sb.append("FLEET:");
        for (int i = 0; i < fleetDataList.size(); i++){
            FleetData fleetData = fleetDataList.get(i);
            sb.append(fleetData.getProductCode())
                .append(",")
                .append(fleetData.getProductAmount())
                .append(",")
                .append(fleetData.getUnitPrice())
                .append(",")
                .append(fleetData.getQuantity())
                .append(",")
                .append(fleetData.getUnitOfMeasure());
            if (i != fleetDataList.size() - 1)
                sb.append("|");
        }
        return sb.toString();
    }

    /**
     * Encodes eWIC items as "eWIC:" followed by entries of four comma-separated subfields (UPC/PLU
     * indicator, UPC/PLU data, price, quantity), joined by "|". As with fleet data, an empty or
     * null list yields no prefix at all.
     */
    public static String packEwicDataList(List<EwicData> ewicDataList){
        PaxStringBuilder sb = new PaxStringBuilder();

        if (ewicDataList == null || ewicDataList.isEmpty()){
            return sb.toString();
        }

        sb.append("eWIC:");
        for (int i = 0; i < ewicDataList.size(); i++){
            EwicData ewicData = ewicDataList.get(i);
            sb.append(ewicData.getUpcPluInd())
                    .append(",")
                    .append(ewicData.getUpcPluData())
                    .append(",")
                    .append(ewicData.getUpcPrice())
                    .append(",")
                    .append(ewicData.getUpcQty());
            if (i != ewicDataList.size() - 1)
                sb.append("|");
        }
        return sb.toString();
    }

    /**
     * Null-to-NOT_SET mapping for the item type of each lodging item.
     */
    private static String packAdditionalChargeItemType(AdditionalChargeItemType itemType) {
        if (itemType == null) {
            itemType = AdditionalChargeItemType.NOT_SET;
        }
        return itemType.getIndex();
    }

    /**
     * Null-to-NOT_SET mapping for the lodging no-show flag.
     */
    private static String packLodgingNoShowFlag(LodgingNoShowFlag flag){
        if (flag == null){
            flag = LodgingNoShowFlag.NOT_SET;
        }
        return flag.getIndex();
    }

    private static String packLodgingSpecialProgramCode(LodgingSpecialProgramCode code){
        if (code == null){
            code = LodgingSpecialProgramCode.NOT_SET;
        }
        return code.getIndex();
    }

    /**
     * Null-to-NOT_SET mapping for the lodging primary charge type.
     */
    private static String packPrimaryChargeType(PrimaryChargeType type){
        if (type == null){
            type = PrimaryChargeType.NOT_SET;
        }
        return type.getIndex();
    }

    /**
     * Encodes lodging items as "type,amount,code" entries joined by "|". It returns "" directly
     * for null or empty input and only allocates a builder when there is something to write.
     */
    private static String packLodgingItems(List<LodgingItem> lodgingItems){
        if (lodgingItems == null || lodgingItems.isEmpty()){
            return "";
        }

        PaxStringBuilder sb = new PaxStringBuilder();
        for (int i = 0; i < lodgingItems.size(); i++){
            LodgingItem lodgingItem = lodgingItems.get(i);
            sb.append(packAdditionalChargeItemType(lodgingItem.getItemType()))
                    .append(",")
                    .append(lodgingItem.getItemAmount())
                    .append(",")
                    .append(lodgingItem.getItemCode());
            if (i != lodgingItems.size() - 1){
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * Encodes room rates as "duration,amount,tax" entries joined by "|". For example, two rates
     * give "D1,R1,T1|D2,R2,T2".
     */
    private static String packRoomRates(List<RoomRate> roomRates){
        if (roomRates == null || roomRates.isEmpty()){
            return "";
        }

        PaxStringBuilder sb = new PaxStringBuilder();
        for (int i = 0; i < roomRates.size(); i++){
            RoomRate roomRate = roomRates.get(i);
            sb.append(roomRate.getStayDuration())
                    .append(",")
                    .append(roomRate.getRoomRateAmount())
                    .append(",")
                    .append(roomRate.getRoomRateTax());

            if (i != roomRates.size() - 1){
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * Builds the ten-slot lodging field. Slot 3 holds the room-rate list, slots 4, 5 and 8 are
     * enum indexes defaulting to NOT_SET, and slot 10 holds the lodging-item list. An empty list
     * still occupies its slot as an empty string between separators.
     */
    public static String packLodging(Lodging lodging){
        if (lodging == null){
            return "";
        }

        PaxStringBuilder sb = new PaxStringBuilder();

        sb.append(lodging.getRoomNumber())
                .append("\u001f")
                .append(lodging.getFolioNumber())
                .append("\u001f")
                .append(packRoomRates(lodging.getRoomRates()))
                .append("\u001f")
                .append(packPrimaryChargeType(lodging.getChargeType()))
                .append("\u001f")
                .append(packLodgingNoShowFlag(lodging.getNoShowFlag()))
                .append("\u001f")
                .append(lodging.getCheckInDate())
                .append("\u001f")
                .append(lodging.getCheckOutDate())
                .append("\u001f")
                .append(packLodgingSpecialProgramCode(lodging.getSpecialProgramCode()))
                .append("\u001f")
                .append(lodging.getDepartureAdjustedAmount())
                .append("\u001f")
                .append(packLodgingItems(lodging.getLodgingItems()));

        return removeUselessUS(sb.toString());
    }

    /**
     * Builds the JSON form of a single request. BasePackUtil creates the entity from the fixed
     * "2.00" string, the command and the request, and the Gson instance from POSLinkSemiGson
     * serializes it, so any custom type adapters that instance carries apply to the output.
     */
    public static String packSinglePjRequest(String command, Request req) {
        CommRequestJsonEntity commRequestJsonEntity = BasePackUtil.packSinglePjRequest("2.00", command, req);
        return POSLinkSemiGson.getGson().toJson(commRequestJsonEntity);
    }

    /**
     * Null-to-NOT_SET mapping for the last-transaction selector; always returns an index string.
     */
    public static String packLastTransaction(LastTransaction lastTransaction){
        if (lastTransaction == null){
            lastTransaction = LastTransaction.NOT_SET;
        }
        return lastTransaction.getIndex();
    }
}
