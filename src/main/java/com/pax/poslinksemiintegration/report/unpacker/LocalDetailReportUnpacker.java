/*
 * Turns a local-detail-report reply into a LocalDetailReportResponse. PJ replies go whole to
 * SemiUnpackUtil, and classic ones go through the nested ClassicProto. Its unpackResponse reads
 * elements 4 to 17 of the split reply. Element 16 is parsed once into a key-value map that six
 * helpers share, each building its own section from it: restaurant, fleet card, multi-merchant,
 * card, report transaction and EMV tag.
 */
package com.pax.poslinksemiintegration.report.unpacker;

import com.pax.poslinkadmin.constant.EdcType;
import com.pax.poslinkadmin.constant.TransactionType;
import com.pax.poslinkadmin.internal.BaseClassicUnpacker;
import com.pax.poslinkadmin.internal.util.UnpackUtil;
import com.pax.poslinksemiintegration.internal.builder.report.LocalDetailReportResponseBuilder;
import com.pax.poslinksemiintegration.internal.util.SemiUnpackUtil;
import com.pax.poslinksemiintegration.report.LocalDetailReportResponse;
import com.pax.posmodel.constant.ProtoType;
import com.pax.posmodel.internal.BaseUnpacker;
import com.pax.posmodel.internal.annotation.StrategyType;

import java.util.Map;

public final class LocalDetailReportUnpacker extends BaseUnpacker<LocalDetailReportResponse> {
    @StrategyType(ProtoType.CLASSIC)
    private LocalDetailReportResponse unpackResponseClassic(String rspData) {
        return new ClassicProto().doUnpack(rspData);
    }

    @StrategyType(ProtoType.PJ)
    private LocalDetailReportResponse unpackResponsePj(String rspData) {
        return SemiUnpackUtil.unpackSinglePjResponse(rspData, LocalDetailReportResponse.class);
    }

    public static class ClassicProto extends BaseClassicUnpacker<LocalDetailReportResponse> {

        @Override
        public LocalDetailReportResponse getResponse() {
            return new LocalDetailReportResponse();
        }

        @Override
        public LocalDetailReportResponse unpackResponse(String[] rspElements) {
            // Indexes 4 to 17 are read below, so concat is given 18, one past the highest.
            rspElements = UnpackUtil.concat(rspElements, 18);
            // Built once and reused, so element 16 is parsed a single time however many sections
            // draw on it. Those six sections come only from this map, not from elements of their
            // own.
            Map<String, String> giftMap = UnpackUtil.getExtDataMap(rspElements[16]);
            // Elements 4 and 5 go through as raw strings for total record and record number.
            // Elements 6 to 15 follow the same section order as the host-detail reply, shifted up
            // by two, and element 17 holds TOR information.
            return new LocalDetailReportResponseBuilder()
                    .totalRecord(rspElements[4])
                    .recordNumber(rspElements[5])
                    .hostInformation(SemiUnpackUtil.unpackHostInfo(rspElements[6]))
                    .edcType(EdcType.getValueByIndex(rspElements[7]))
                    .transactionType(TransactionType.getValueByIndex(rspElements[8]))
                    .originalTransactionType(TransactionType.getValueByIndex(rspElements[9]))
                    .amountInformation(SemiUnpackUtil.unpackAmountResponse(rspElements[10]))
                    .accountInformation(SemiUnpackUtil.unpackAccountResponse(rspElements[11]))
                    .traceInformation(SemiUnpackUtil.unpackTraceResponse(rspElements[12]))
                    .cashierInformation(SemiUnpackUtil.unpackCashierResponse(rspElements[13]))
                    .commercialInformation(SemiUnpackUtil.unpackCommercialResponse(rspElements[14]))
                    .checkInformation(SemiUnpackUtil.unpackCheckResponse(rspElements[15]))
                    .restaurant(SemiUnpackUtil.unpackRestaurant(giftMap))
                    .fleetCard(SemiUnpackUtil.unpackFleetCard(giftMap))
                    .multiMerchant(UnpackUtil.unpackMultiMerchant(giftMap))
                    .cardInformation(SemiUnpackUtil.unpackCardInformation(giftMap))
                    .reportTransactionInformation(SemiUnpackUtil.unpackReportTransactionInformation(giftMap))
                    .reportEmvTag(SemiUnpackUtil.unpackReportEmvTag(giftMap))
                    .torInformation(SemiUnpackUtil.unpackTorResponse(rspElements[17]))
                    .build();
        }
    }
}
