/*
 * Encodes outgoing requests for the payment device as byte arrays and decodes device response
 * frames into string maps. Each builder lists BuildingRule entries in wire order and passes them
 * to magicBuilder, where an index rule writes the length of the field that follows it. Each parser
 * lists ParsingRule entries for magicParser, where an index rule reads a binary length that sizes
 * the next field. Response parsers then merge any XML found in the EFT detail field into the same
 * map, so XML keys overwrite binary fields of the same name.
 */
package com.braberix.api;

import com.braberix.api.domain.Frame;
import com.braberix.api.shared.ConverterUtil;
import com.braberix.api.shared.Logger;
import com.braberix.api.shared.Parser;
import com.braberix.api.shared.ParsingRule;
import com.braberix.api.shared.Util;
import com.braberix.api.shared.XmlTags;
import com.braberix.api.shared.operations.BaseOperation;
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency;
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provide helper methods to build/parse EFTCommand frames
 */
public class EftCommandParser {


    public static byte[] buildCardTokenizationRequest(BaseOperation operation) {
        List<BuildingRule> data = new ArrayList<>();
        // This index rule has no data of its own; it makes magicBuilder prefix the XML that
        // follows with that XML's formatted length.
        data.add(new BuildingRule(ParsingRule.XML_DATA_LENGTH, null, true));
        String xmlMap = ConverterUtil.convertToXml(operation, true, false, true);
        data.add(new BuildingRule(ParsingRule.XML_DATA, xmlMap, false));
        return magicBuilder(data);
    }

    public static byte[] buildIdleStateRequest() {
        // With no rules the result is an empty array, so this request carries no body.
        return magicBuilder(new ArrayList<BuildingRule>());
    }

    public static byte[] buildSharedSecretChallengeRequest(byte[] challenge) {
        List<BuildingRule> data = new ArrayList<>();

        data.add(new BuildingRule(ParsingRule.XML_DATA_LENGTH, null, true));

        Map<String, String> parms = new HashMap<>();
        String xmlMap = Parser.mapToXML("SharedSecretRequest", parms);
        data.add(new BuildingRule(ParsingRule.XML_DATA, xmlMap, false));
        byte[] randomLength;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The output is the challenge length in RANDOM_NUMBER_LENGTH bytes, then the raw
            // challenge, then an empty SharedSecretRequest XML with its length prefix.
            randomLength = Util.intToBinary(challenge.length, ParsingRule.RANDOM_NUMBER_LENGTH.getLength());
            baos.write(randomLength);
            baos.write(challenge);
            byte[] toWrite = magicBuilder(data);
            baos.write(toWrite);
        } catch (IOException e) {
            Logger.INSTANCE.error(e);
        }
        return baos.toByteArray();
    }

    public static byte[] buildTransactionRequest(OperationWithAmountAndCurrency operation) {
        Map<String, String> parms = new HashMap<>();
        parms.put(ParsingRule.TRANS_AMOUNT.getName(), operation.getAmount().toString());
        parms.put(ParsingRule.CURRENCY_CODE.getName(), operation.getSendableCurrencyCode());
        parms.put(ParsingRule.CARD_PRESENT.getName(), "true");
        // Only operations that carry an original transaction id add it; for all others the
        // ORIG_TRANS_ID value below is null.
        if (operation instanceof OperationWithAmountCurrencyAndTransactionId) {
            parms.put(
                    ParsingRule.ORIG_TRANS_ID.getName(),
                    ((OperationWithAmountCurrencyAndTransactionId) operation).getOriginalTransactionID());
        }

        List<BuildingRule> data = new ArrayList<>();
        // Values are taken out of the map as they are placed, in the fixed wire order: currency,
        // amount, card-present, original id, XML.
        data.add(new BuildingRule(ParsingRule.CURRENCY_CODE, parms.remove(ParsingRule.CURRENCY_CODE.getName()), true));
        data.add(new BuildingRule(ParsingRule.TRANS_AMOUNT, parms.remove(ParsingRule.TRANS_AMOUNT.getName()), true));
        data.add(new BuildingRule(
                ParsingRule.CARD_PRESENT, Util.getSendableCardPresent(parms.remove(ParsingRule.CARD_PRESENT.getName())),
                true));
        // When no original id was added, the next rule has null data and contributes no bytes, so
        // this prefix encodes a length of 0.
        data.add(new BuildingRule(ParsingRule.ORIG_TRANS_ID_LENGTH, null, true));
        data.add(new BuildingRule(ParsingRule.ORIG_TRANS_ID, parms.remove(ParsingRule.ORIG_TRANS_ID.getName()), true));
        data.add(new BuildingRule(ParsingRule.XML_DATA_LENGTH, null, true));
        String xml = ConverterUtil.convertToXml(operation, true, false, true);
        data.add(new BuildingRule(ParsingRule.XML_DATA, xml, false));
        return magicBuilder(data);
    }

    /**
     * Walks the rules in order and formats each data rule with its own format and length. An index
     * rule is not written itself but remembered; the next data rule is then preceded by its byte
     * length, formatted with the index rule's format and length. For example, if the XML formats
     * to 120 bytes, the string "120" is formatted by XML_DATA_LENGTH and written first. A second
     * index rule before any data rule replaces the first, and a trailing index rule writes
     * nothing.
     */
    public static byte[] magicBuilder(List<BuildingRule> rules) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ParsingRule nextRule = null;
        for (BuildingRule rule : rules) {
            byte[] data = Util.empty;
            if (rule.getRule().isIndex()) {
                nextRule = rule.getRule();
                continue;
            }
            // Null data leaves Util.empty in place, and any pending length prefix is still written
            // for it.
            if (rule.getData() != null) {
                data = Util.formatData(
                        rule.getRule().getFormat(), rule.getRule().getLength(), rule.getData().toString());
            }
            try {
                if (nextRule != null) {
                    baos.write(Util.formatData(
                            nextRule.getFormat(), nextRule.getLength(), String.valueOf((data).length)));
                    nextRule = null;
                }
                baos.write(data);
            } catch (IOException e) {
                // A failed write is only logged at debug level, and the loop continues with the
                // next rule.
                Logger.INSTANCE.debug("Error in magicBuilder " + e.getMessage());
            }
        }
        return baos.toByteArray();
    }

    /**
     * Reads fields from the byte stream in rule order into a map keyed by rule name. An index rule
     * reads its fixed number of bytes as a binary integer that sizes the next field. For example,
     * if TRANSACTION_ID_LENGTH reads 10, TRANSACTION_ID reads 10 bytes instead of its own fixed
     * length.
     */
    public static Map<String, String> magicParser(List<ParsingRule> rules, byte[] data) {
        Map<String, String> result = new HashMap<>();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        int nextSize = 0;
        for (ParsingRule rule : rules) {
            if (rule.isIndex()) {
                nextSize = Util.binaryToInt(Util.readBytes(bais, rule.getLength()));
                continue;
            }
            // A length of 0 from an index rule cannot be told apart from no index, so in that case
            // the field reads its fixed rule length.
            String value = Util.readFromStream(bais, nextSize != 0 ? nextSize : rule.getLength(), rule.getFormat());
            result.put(rule.getName(), value);
            // Reset here so that a length applies only to the field directly after its index.
            nextSize = 0;
        }
        return result;
    }

    public static Map<String, String> parseCardTokenizationResponse(Frame frame) {
        List<ParsingRule> rules = new ArrayList<>();
        // This response carries only a length-prefixed XML detail block.
        rules.add(ParsingRule.EFT_DETAIL_DATA_LENGTH);
        rules.add(ParsingRule.EFT_DETAIL_DATA);
        return parseFrame(frame, rules);
    }

    public static Map<String, String> parseFinancialResponse(Frame frame) {
        List<ParsingRule> rules = new ArrayList<>();
        // The order must match the response layout byte for byte, with each length rule directly
        // before the field it sizes.
        rules.add(ParsingRule.FINANCIAL_STATUS);
        rules.add(ParsingRule.AUTHORISED_AMOUNT);
        rules.add(ParsingRule.TRANSACTION_ID_LENGTH);
        rules.add(ParsingRule.TRANSACTION_ID);
        rules.add(ParsingRule.MERCHANT_RECEIPT_LENGTH);
        rules.add(ParsingRule.MERCHANT_RECEIPT_DATA);
        rules.add(ParsingRule.CUSTOMER_RECEIPT_LENGTH);
        rules.add(ParsingRule.CUSTOMER_RECEIPT_DATA);
        rules.add(ParsingRule.EFT_DETAIL_DATA_LENGTH);
        rules.add(ParsingRule.EFT_DETAIL_DATA);
        return parseFrame(frame, rules);
    }

    public static Map<String, String> parseFrame(Frame frame, List<ParsingRule> rules) {
        Map<String, String> result = magicParser(rules, frame.getData());
        String xml = result.get(ParsingRule.EFT_DETAIL_DATA.getName());
        // Blank or absent XML is skipped; otherwise its entries are merged over the binary fields.
        if (Util.isNotBlank(xml)) {
            result.putAll(Parser.xmlToMap(xml));
        }
        return result;
    }

    public static Map<String, String> parseInitialisationResponse(Frame frame) {
        List<ParsingRule> rules = new ArrayList<>();
        // Fixed-length device details come first, followed by the length-prefixed XML detail
        // block.
        rules.add(ParsingRule.COMM_BUFFER_SIZE);
        rules.add(ParsingRule.SERIAL_NUMBER);
        rules.add(ParsingRule.PUBLIC_KEY_VER);
        rules.add(ParsingRule.EMV_PARAM_VER);
        rules.add(ParsingRule.GENERAL_PARAM_VER);
        rules.add(ParsingRule.MANUFACTURER_CODE);
        rules.add(ParsingRule.MODEL_CODE);
        rules.add(ParsingRule.APPLICATION_NAME);
        rules.add(ParsingRule.APPLICATION_VERSION);
        rules.add(ParsingRule.EFT_DETAIL_DATA_LENGTH);
        rules.add(ParsingRule.EFT_DETAIL_DATA);
        Map<String, String> result = magicParser(rules, frame.getData());
        String xml = result.get(ParsingRule.EFT_DETAIL_DATA.getName());
        if (Util.isNotBlank(xml)) {
            result.putAll(Parser.xmlToMap(xml));
        }

        // Set after the XML merge, so this status code replaces any StatusCode the device sent.
        result.put(
                XmlTags.StatusCode.name(),
                "39321");
        return result;
    }

    public static Map<String, String> parseSignatureRequest(Frame frame) {
        List<ParsingRule> rules = new ArrayList<>();
        rules.add(ParsingRule.MERCHANT_RECEIPT_LENGTH);
        rules.add(ParsingRule.MERCHANT_RECEIPT_DATA);
        rules.add(ParsingRule.EFT_DETAIL_DATA_LENGTH);
        rules.add(ParsingRule.EFT_DETAIL_DATA);

        // Same decode and merge as parseFrame, applied to the merchant receipt and the detail XML
        // fields.
        Map<String, String> result = magicParser(rules, frame.getData());
        String xml = result.get(ParsingRule.EFT_DETAIL_DATA.getName());
        if (Util.isNotBlank(xml)) {
            result.putAll(Parser.xmlToMap(xml));
        }
        return result;
    }
}
