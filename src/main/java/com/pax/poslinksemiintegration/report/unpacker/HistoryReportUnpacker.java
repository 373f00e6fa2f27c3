/*
 * Turns a history-report reply into a HistoryReportResponse along one of two paths chosen by
 * protocol type. PJ replies go whole to SemiUnpackUtil, while classic replies go through the
 * nested ClassicProto. There, unpackResponse reads elements 4 to 7 of the split reply. Elements 4
 * and 5 are each a run of seven "="-separated values in the fixed order credit, debit, EBT, gift,
 * loyalty, cash, check, which the two private helpers map onto count and amount builders.
 */
package com.pax.poslinksemiintegration.report.unpacker;

import com.pax.poslinkadmin.internal.BaseClassicUnpacker;
import com.pax.poslinkadmin.internal.util.UnpackUtil;
import com.pax.poslinksemiintegration.internal.builder.report.EdcTotalAmountBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.EdcTotalCountBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.HistoryReportResponseBuilder;
import com.pax.poslinksemiintegration.internal.util.SemiUnpackUtil;
import com.pax.poslinksemiintegration.report.EdcTotalAmount;
import com.pax.poslinksemiintegration.report.EdcTotalCount;
import com.pax.poslinksemiintegration.report.HistoryReportResponse;
import com.pax.posmodel.constant.ProtoType;
import com.pax.posmodel.internal.BaseUnpacker;
import com.pax.posmodel.internal.annotation.StrategyType;

public final class HistoryReportUnpacker extends BaseUnpacker<HistoryReportResponse> {
    /**
     * Tagged for the classic protocol, and nothing in this class calls it directly. A new
     * ClassicProto is made for each reply, so no parsing state carries over from one reply to the
     * next.
     */
    @StrategyType(ProtoType.CLASSIC)
    private HistoryReportResponse unpackResponseClassic(String rspData) {
        return new ClassicProto().doUnpack(rspData);
    }

    @StrategyType(ProtoType.PJ)
    private HistoryReportResponse unpackResponsePj(String rspData) {
        return SemiUnpackUtil.unpackSinglePjResponse(rspData, HistoryReportResponse.class);
    }

    public static class ClassicProto extends BaseClassicUnpacker<HistoryReportResponse> {

        /**
         * Separator between the values inside one totals field; as a regular expression it matches
         * a literal equals sign.
         */
        private final static String spe = "=";

        private EdcTotalAmount unpackEdcTotalAmount(String rspData) {
            // With "3=0=0=0=0=1=0", index 0 gives credit "3" and index 5 gives cash "1".
            // String.split drops trailing empty strings, and the count of 7 passed to concat is
            // one past the highest index read.
            String[] rspElements = UnpackUtil.concat(rspData.split(spe), 7);
            return new EdcTotalAmountBuilder()
                    .creditAmount(rspElements[0])
                    .debitAmount(rspElements[1])
                    .ebtAmount(rspElements[2])
                    .giftAmount(rspElements[3])
                    .loyaltyAmount(rspElements[4])
                    .cashAmount(rspElements[5])
                    .checkAmount(rspElements[6])
                    .build();
        }

        private EdcTotalCount unpackEdcTotalCount(String rspData) {
            String[] rspElements = UnpackUtil.concat(rspData.split(spe), 7);
            return new EdcTotalCountBuilder()
                    .creditCount(rspElements[0])
                    .debitCount(rspElements[1])
                    .ebtCount(rspElements[2])
                    .giftCount(rspElements[3])
                    .loyaltyCount(rspElements[4])
                    .cashCount(rspElements[5])
                    .checkCount(rspElements[6])
                    .build();
        }

        @Override
        public HistoryReportResponse getResponse() {
            return new HistoryReportResponse();
        }

        @Override
        public HistoryReportResponse unpackResponse(String[] rspElements) {
            rspElements = UnpackUtil.concat(rspElements, 8);
            return new HistoryReportResponseBuilder()
                    .edcTotalCount(unpackEdcTotalCount(rspElements[4]))
                    .edcTotalAmount(unpackEdcTotalAmount(rspElements[5]))
                    .timeStamp(rspElements[6])
                    .batchNumber(rspElements[7])
                    .build();
        }

    }
}
