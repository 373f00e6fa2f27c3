/*
 * Turns a local-total-report reply into a LocalTotalReportResponse. PJ replies go whole to
 * SemiUnpackUtil, and classic ones go through the nested ClassicProto. There, unpackResponse takes
 * an EDC type index from element 4 and a totals string from element 5, and unpackTotalData lets
 * the type decide how that string is read. For ALL, the string holds seven "&"-separated groups in
 * the order credit, debit, EBT, gift, loyalty, cash, check; for a single type it is one group.
 * Each group is a run of "="-separated count and amount values that a per-card-type helper maps
 * onto its builder by position.
 */
package com.pax.poslinksemiintegration.report.unpacker;

import com.pax.poslinkadmin.constant.EdcType;
import com.pax.poslinkadmin.internal.BaseClassicUnpacker;
import com.pax.poslinkadmin.internal.util.UnpackUtil;
import com.pax.poslinksemiintegration.internal.builder.report.CashTotalsBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.CheckTotalsBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.CreditTotalsBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.DebitTotalsBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.EbtTotalsBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.GiftTotalsBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.LocalTotalReportResponseBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.LoyaltyTotalsBuilder;
import com.pax.poslinksemiintegration.internal.builder.report.TotalsBuilder;
import com.pax.poslinksemiintegration.internal.util.SemiUnpackUtil;
import com.pax.poslinksemiintegration.report.CashTotals;
import com.pax.poslinksemiintegration.report.CheckTotals;
import com.pax.poslinksemiintegration.report.CreditTotals;
import com.pax.poslinksemiintegration.report.DebitTotals;
import com.pax.poslinksemiintegration.report.EbtTotals;
import com.pax.poslinksemiintegration.report.GiftTotals;
import com.pax.poslinksemiintegration.report.LocalTotalReportResponse;
import com.pax.poslinksemiintegration.report.LoyaltyTotals;
import com.pax.poslinksemiintegration.report.Totals;
import com.pax.posmodel.constant.ProtoType;
import com.pax.posmodel.internal.BaseUnpacker;
import com.pax.posmodel.internal.annotation.StrategyType;

public final class LocalTotalReportUnpacker extends BaseUnpacker<LocalTotalReportResponse> {
    @StrategyType(ProtoType.CLASSIC)
    private LocalTotalReportResponse unpackResponseClassic(String rspData) {
        return new ClassicProto().doUnpack(rspData);
    }

    @StrategyType(ProtoType.PJ)
    private LocalTotalReportResponse unpackResponsePj(String rspData) {
        return SemiUnpackUtil.unpackSinglePjResponse(rspData, LocalTotalReportResponse.class);
    }

    public static class ClassicProto extends BaseClassicUnpacker<LocalTotalReportResponse> {

        /**
         * Separator between the values within one totals group; as a regular expression it matches
         * a literal equals sign.
         */
        private final static String spe = "=";

        private CashTotals unpackCashTotals(String data) {
            // "2=1500=1=200" gives saleCount "2", saleAmount "1500", returnCount "1" and
            // returnAmount "200". The count passed to concat is one past the highest index read.
            String[] rspElements = UnpackUtil.concat(data.split(spe), 4);
            return new CashTotalsBuilder()
                    .saleCount(rspElements[0])
                    .saleAmount(rspElements[1])
                    .returnCount(rspElements[2])
                    .returnAmount(rspElements[3])
                    .build();
        }

        private CheckTotals unpackCheckTotals(String data) {
            // Same four-slot layout as cash, except that slots 2 and 3 are the adjust count and
            // amount instead of return.
            String[] rspElements = UnpackUtil.concat(data.split(spe), 4);
            return new CheckTotalsBuilder()
                    .saleCount(rspElements[0])
                    .saleAmount(rspElements[1])
                    .adjustCount(rspElements[2])
                    .adjustAmount(rspElements[3])
                    .build();
        }

        private CreditTotals unpackCreditTotals(String data) {
            // Ten slots as five count-then-amount pairs: sale, forced, return, authorization,
            // post-authorization.
            String[] rspElements = UnpackUtil.concat(data.split(spe), 10);
            return new CreditTotalsBuilder()
                    .saleCount(rspElements[0])
                    .saleAmount(rspElements[1])
                    .forcedCount(rspElements[2])
                    .forcedAmount(rspElements[3])
                    .returnCount(rspElements[4])
                    .returnAmount(rspElements[5])
                    .authorizationCount(rspElements[6])
                    .authorizationAmount(rspElements[7])
                    .postAuthorizationCount(rspElements[8])
                    .postAuthorizationAmount(rspElements[9])
                    .build();
        }

        private DebitTotals unpackDebitTotals(String data) {
            // Eight slots as four count-then-amount pairs: sale, return, authorization,
            // post-authorization. This layout has no forced pair.
            String[] rspElements = UnpackUtil.concat(data.split(spe), 8);
            return new DebitTotalsBuilder()
                    .saleCount(rspElements[0])
                    .saleAmount(rspElements[1])
                    .returnCount(rspElements[2])
                    .returnAmount(rspElements[3])
                    .authorizationCount(rspElements[4])
                    .authorizationAmount(rspElements[5])
                    .postAuthorizationCount(rspElements[6])
                    .postAuthorizationAmount(rspElements[7])
                    .build();
        }

        private EbtTotals unpackEbtTotals(String data) {
            // Ten slots as five count-then-amount pairs: sale, return, withdrawal, authorization,
            // post-authorization.
            String[] rspElements = UnpackUtil.concat(data.split(spe), 10);
            return new EbtTotalsBuilder()
                    .saleCount(rspElements[0])
                    .saleAmount(rspElements[1])
                    .returnCount(rspElements[2])
                    .returnAmount(rspElements[3])
                    .withdrawalCount(rspElements[4])
                    .withdrawalAmount(rspElements[5])
                    .authorizationCount(rspElements[6])
                    .authorizationAmount(rspElements[7])
                    .postAuthorizationCount(rspElements[8])
                    .postAuthorizationAmount(rspElements[9])
                    .build();
        }

        private GiftTotals unpackGiftTotals(String data) {
            // Twenty-two slots as eleven count-then-amount pairs. A pair's count sits at an even
            // index and its amount at the next odd one, so cashout is at 16 and 17.
            String[] rspElements = UnpackUtil.concat(data.split(spe), 22);
            return new GiftTotalsBuilder()
                    .saleCount(rspElements[0])
                    .saleAmount(rspElements[1])
                    .authorizationCount(rspElements[2])
                    .authorizationAmount(rspElements[3])
                    .postAuthorizationCount(rspElements[4])
                    .postAuthorizationAmount(rspElements[5])
                    .activateCount(rspElements[6])
                    .activateAmount(rspElements[7])
                    .issueCount(rspElements[8])
                    .issueAmount(rspElements[9])
                    .addCount(rspElements[10])
                    .addAmount(rspElements[11])
                    .returnCount(rspElements[12])
                    .returnAmount(rspElements[13])
                    .forcedCount(rspElements[14])
                    .forcedAmount(rspElements[15])
                    .cashoutCount(rspElements[16])
                    .cashoutAmount(rspElements[17])
                    .deactivateCount(rspElements[18])
                    .deactivateAmount(rspElements[19])
                    .adjustCount(rspElements[20])
                    .adjustAmount(rspElements[21])
                    .build();
        }

        private LoyaltyTotals unpackLoyaltyTotals(String data) {
            // Fourteen slots as seven pairs, beginning with redeem rather than sale. As in every
            // group in this class, the count comes before the amount.
            String[] rspElements = UnpackUtil.concat(data.split(spe), 14);
            return new LoyaltyTotalsBuilder()
                    .redeemCount(rspElements[0])
                    .redeemAmount(rspElements[1])
                    .issueCount(rspElements[2])
                    .issueAmount(rspElements[3])
                    .addCount(rspElements[4])
                    .addAmount(rspElements[5])
                    .returnCount(rspElements[6])
                    .returnAmount(rspElements[7])
                    .forcedCount(rspElements[8])
                    .forcedAmount(rspElements[9])
                    .activateCount(rspElements[10])
                    .activateAmount(rspElements[11])
                    .deactivateCount(rspElements[12])
                    .deactivateAmount(rspElements[13])
                    .build();
        }

        /**
         * Builds a Totals with exactly one section filled for a single EDC type, all seven filled
         * for ALL, or none filled when the type index maps to no constant.
         */
        private Totals unpackTotalData(String edcType, String value) {
            // Only the ALL branch needs the "&" split, so this stays null for every other type.
            String[] rspElements = null;
            TotalsBuilder totalsBuilder = new TotalsBuilder();
            EdcType edc = EdcType.getValueByIndex(edcType);
            // Switching on an enum throws NullPointerException when edc is null, so an index that
            // maps to no constant returns an empty Totals before the switch.
            if (edc == null) {
                return totalsBuilder.build();
            }
            switch (edc) {
                case ALL:
                    // Splitting on "&" yields one group per card type, in the order credit, debit,
                    // EBT, gift, loyalty, cash, check. String.split drops a trailing empty group,
                    // and concat is given seven, one past the highest index read.
                    rspElements = UnpackUtil.concat(value.split("&"), 7);
                    totalsBuilder.creditTotals(unpackCreditTotals(rspElements[0]))
                            .debitTotals(unpackDebitTotals(rspElements[1]))
                            .ebtTotals(unpackEbtTotals(rspElements[2]))
                            .giftTotals(unpackGiftTotals(rspElements[3]))
                            .loyaltyTotals(unpackLoyaltyTotals(rspElements[4]))
                            .cashTotals(unpackCashTotals(rspElements[5]))
                            .checkTotals(unpackCheckTotals(rspElements[6]));
                    break;
                // A single-type reply carries just one group, which is passed unsplit to the
                // matching helper.
                case DEBIT:
                    totalsBuilder.debitTotals(unpackDebitTotals(value));
                    break;
                case EBT:
                    totalsBuilder.ebtTotals(unpackEbtTotals(value));
                    break;
                case GIFT:
                    totalsBuilder.giftTotals(unpackGiftTotals(value));
                    break;
                case LOYALTY:
                    totalsBuilder.loyaltyTotals(unpackLoyaltyTotals(value));
                    break;
                case CASH:
                    totalsBuilder.cashTotals(unpackCashTotals(value));
                    break;
                case CHECK:
                    totalsBuilder.checkTotals(unpackCheckTotals(value));
                    break;
                // There is no default branch, so an EdcType constant not listed in these cases
                // leaves every section unset in the returned Totals.
                case CREDIT:
                    totalsBuilder.creditTotals(unpackCreditTotals(value));
                    break;
            }
            return totalsBuilder.build();
        }


        @Override
        public LocalTotalReportResponse getResponse() {
            // Returns a new instance on each call rather than a shared one.
            return new LocalTotalReportResponse();
        }

        @Override
        public LocalTotalReportResponse unpackResponse(String[] rspElements) {
            // Indexes 4 and 5 are read below, so concat is given 6.
            rspElements = UnpackUtil.concat(rspElements, 6);
            // The same raw type string both decodes the response's edcType and selects the branch
            // in unpackTotalData. The reported type and the layout used to read the totals
            // therefore come from one value.
            String type = rspElements[4];
            String totalData = rspElements[5];
            return new LocalTotalReportResponseBuilder()
                    .edcType(EdcType.getValueByIndex(type))
                    .totals(unpackTotalData(type, totalData))
                    .build();
        }

    }
}
