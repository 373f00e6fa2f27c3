/*
 * Turns a host-detail-report reply into a HostDetailReportResponse. PJ replies go whole to
 * SemiUnpackUtil, and classic ones go through the nested ClassicProto. Its unpackResponse maps
 * each element of the split reply, from index 4 onward, to one section of the response. It hands
 * composite fields to SemiUnpackUtil helpers and resolves the EDC and transaction types from their
 * index strings.
 */
package com.pax.poslinksemiintegration.report.unpacker;

import com.pax.poslinkadmin.constant.EdcType;
import com.pax.poslinkadmin.constant.TransactionType;
import com.pax.poslinkadmin.internal.BaseClassicUnpacker;
import com.pax.poslinkadmin.internal.util.UnpackUtil;
import com.pax.poslinksemiintegration.internal.builder.report.HostDetailReportResponseBuilder;
import com.pax.poslinksemiintegration.internal.util.SemiUnpackUtil;
import com.pax.poslinksemiintegration.report.HostDetailReportResponse;
import com.pax.posmodel.constant.ProtoType;
import com.pax.posmodel.internal.BaseUnpacker;
import com.pax.posmodel.internal.annotation.StrategyType;

public class HostDetailReportUnpacker extends BaseUnpacker<HostDetailReportResponse> {

    @StrategyType(ProtoType.CLASSIC)
    private HostDetailReportResponse unpackResponseClassic(String data) {
        return new ClassicProto().doUnpack(data);
    }

    @StrategyType(ProtoType.PJ)
    private HostDetailReportResponse unpackResponsePj(String data) {
        return SemiUnpackUtil.unpackSinglePjResponse(data, HostDetailReportResponse.class);
    }

    public static class ClassicProto extends BaseClassicUnpacker<HostDetailReportResponse> {

        @Override
        public HostDetailReportResponse unpackResponse(String[] data) {
            // Indexes 4 to 17 are read below, so concat is given 18, one past the highest.
            String[] respElements = UnpackUtil.concat(data, 18);
            // Element 4 carries host information and 5 the EDC type index. Elements 6 and 7 hold
            // the transaction and original transaction type indexes. Elements 8 to 13 are the
            // amount, account, trace, cashier, commercial and check sections, and 15 to 17 are the
            // TOR, AVS and MOTO/e-commerce sections. Each section string is parsed by its own
            // SemiUnpackUtil helper.
            return new HostDetailReportResponseBuilder()
                    .hostInformation(SemiUnpackUtil.unpackHostInfo(respElements[4]))
                    .edcType(EdcType.getValueByIndex(respElements[5]))
                    .transactionType(TransactionType.getValueByIndex(respElements[6]))
                    .originalTransactionType(TransactionType.getValueByIndex(respElements[7]))
                    .amountInformation(SemiUnpackUtil.unpackAmountResponse(respElements[8]))
                    .accountInformation(SemiUnpackUtil.unpackAccountResponse(respElements[9]))
                    .traceInformation(SemiUnpackUtil.unpackTraceResponse(respElements[10]))
                    .cashierInformation(SemiUnpackUtil.unpackCashierResponse(respElements[11]))
                    .commercialInformation(SemiUnpackUtil.unpackCommercialResponse(respElements[12]))
                    .checkInformation(SemiUnpackUtil.unpackCheckResponse(respElements[13]))
                    .torInformation(SemiUnpackUtil.unpackTorResponse(respElements[15]))
                    .avsInformation(SemiUnpackUtil.unpackAvsResponse(respElements[16]))
                    .motoECommerceInformation(SemiUnpackUtil.unpackMotoECommerceResponse(respElements[17]))
                    .build();
        }

        @Override
        public HostDetailReportResponse getResponse() {
            return null;
        }
    }
}
