/*
 * Turns a local-failed-report reply into a LocalFailedReportResponse. PJ replies go whole to
 * SemiUnpackUtil, and classic ones go through the nested ClassicProto. Its unpackResponse maps
 * elements 4 to 9 of the split reply onto the host, EDC type, transaction type, amount, account
 * and trace sections, and reads no original transaction type.
 */
package com.pax.poslinksemiintegration.report.unpacker;

import com.pax.poslinkadmin.constant.EdcType;
import com.pax.poslinkadmin.constant.TransactionType;
import com.pax.poslinkadmin.internal.BaseClassicUnpacker;
import com.pax.poslinkadmin.internal.util.UnpackUtil;
import com.pax.poslinksemiintegration.internal.builder.report.LocalFailedReportResponseBuilder;
import com.pax.poslinksemiintegration.internal.util.SemiUnpackUtil;
import com.pax.poslinksemiintegration.report.LocalFailedReportResponse;
import com.pax.posmodel.constant.ProtoType;
import com.pax.posmodel.internal.BaseUnpacker;
import com.pax.posmodel.internal.annotation.StrategyType;

public final class LocalFailedReportUnpacker extends BaseUnpacker<LocalFailedReportResponse> {
    @StrategyType(ProtoType.CLASSIC)
    private LocalFailedReportResponse unpackResponseClassic(String rspData) {
        return new ClassicProto().doUnpack(rspData);
    }

    @StrategyType(ProtoType.PJ)
    private LocalFailedReportResponse unpackResponsePj(String rspData) {
        return SemiUnpackUtil.unpackSinglePjResponse(rspData, LocalFailedReportResponse.class);
    }

    public static class ClassicProto extends BaseClassicUnpacker<LocalFailedReportResponse> {
        @Override
        public LocalFailedReportResponse getResponse() {
            return new LocalFailedReportResponse();
        }

        @Override
        public LocalFailedReportResponse unpackResponse(String[] rspElements) {
            // Indexes 4 to 9 are read below, so concat is given 10, one past the highest.
            rspElements = UnpackUtil.concat(rspElements, 10);
            // The EDC and transaction types come from index strings through getValueByIndex. The
            // other four elements are section strings, each parsed by a SemiUnpackUtil helper.
            return new LocalFailedReportResponseBuilder()
                    .hostInformation(SemiUnpackUtil.unpackHostInfo(rspElements[4]))
                    .edcType(EdcType.getValueByIndex(rspElements[5]))
                    .transactionType(TransactionType.getValueByIndex(rspElements[6]))
                    .amountInformation(SemiUnpackUtil.unpackAmountResponse(rspElements[7]))
                    .accountInformation(SemiUnpackUtil.unpackAccountResponse(rspElements[8]))
                    .traceInformation(SemiUnpackUtil.unpackTraceResponse(rspElements[9]))
                    .build();
        }
    }
}
