package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.paymentsdk.utils.AppInfoUtil;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.Logger;
import com.braberix.api.shared.TransactionResult;
import com.braberix.api.shared.networking.NetworkUtils;
import com.braberix.api.shared.networking.files.ContentType;
import com.braberix.api.shared.networking.files.FileUploadRequest;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import org.jsoup.Jsoup;

public class CloudReceiptHelper {
    private static String HTTPS = "https://";

    /**
     * Works on the passed object itself, and a null input returns a new empty TransactionResult.
     * An exception is logged and the object comes back as far as it got. For example, if the
     * merchant upload succeeded and the customer one threw, the merchant receipt is already a URL
     * and the customer receipt is still HTML, so a later call retries only the customer receipt.
     */
    public static TransactionResult uploadReceiptsIfRequired(TransactionResult entity, Device device) {
        TransactionResult transactionResult = null;
        try {
            if (entity != null) {
                transactionResult = entity;
                if (!transactionResult.getMerchantReceipt().isEmpty() && !transactionResult.getMerchantReceipt().startsWith(HTTPS)) {
                    String trxResult = uploadSignatureIfRequired(transactionResult.getMerchantReceipt(), transactionResult, device);
                    FileUploadRequest req = new FileUploadRequest(
                            ContentType.TEXT_HTML.toString(),
                            trxResult,
                            "merchant-" + transactionResult.getTransactionID() + ".html");
                    String url = NetworkUtils.INSTANCE.uploadFileFromJava(AppInfoUtil.getSerialNumber(), device.getSharedSecret(), req);
                    if (url.startsWith(HTTPS)) transactionResult.setMerchantReceipt(url);
                }
                if (!transactionResult.getCustomerReceipt().isEmpty() && !transactionResult.getCustomerReceipt().startsWith(HTTPS)) {
                    String trxResult = uploadSignatureIfRequired(transactionResult.getCustomerReceipt(), transactionResult, device);
                    FileUploadRequest req = new FileUploadRequest(
                            ContentType.TEXT_HTML.toString(),
                            trxResult,
                            "customer-" + transactionResult.getTransactionID() + ".html");
                    String url = NetworkUtils.INSTANCE.uploadFileFromJava(AppInfoUtil.getSerialNumber(), device.getSharedSecret(), req);
                    if (url.startsWith(HTTPS)) transactionResult.setCustomerReceipt(url);
                }
            } else {
                transactionResult = new TransactionResult();
            }
            entity = transactionResult;
        } catch (Exception e){
            Logger.INSTANCE.error("Unable to upload receipts on uploadReceiptsIfRequired -> " + e);
        }
        return entity;
    }

    /**
     * Returns html unchanged unless doc.D0("signature") is non-null and img.attr("src") is non-empty
     * and not https. In that case the exact prefix "data:image/jpeg;base64, " is stripped and the
     * rest is uploaded as <transactionID>-signature.jpeg. A non-empty URL replaces the src and is
     * stored as the signature URL on transactionResult. The document is re-serialised with XML
     * syntax even when the upload returned empty, and any exception returns the original html.
     */
    private static String uploadSignatureIfRequired(String html, TransactionResult transactionResult, Device device) {
        String htmlResult;
        try {
            // Upload signature and replace URL
            Document doc = Jsoup.parse(html);
            Element emailImg = doc.getElementById("signature");
            htmlResult = html;
            if (emailImg != null) {
                Element img = emailImg.child(1);
                String signature = img.attr("src");
                if (!signature.isEmpty() && !signature.startsWith(HTTPS)) {
                    signature = signature.replace(
                            "data:image/jpeg;base64, ",
                            "");
                    String fileName = transactionResult.getTransactionID().concat("-signature.jpeg");
                    FileUploadRequest req = new FileUploadRequest(
                            ContentType.IMAGE_JPG.toString(),
                            signature,
                            fileName);

                    String url = NetworkUtils.INSTANCE.uploadFileFromJava(AppInfoUtil.getSerialNumber(), device.getSharedSecret(), req);
                    if (!url.isEmpty()) {
                        img.attr("src", url);
                        transactionResult.setSignatureUrl(url);
                    } else {
                        Logger.INSTANCE.error("CLOUD-STORAGE - Unable to upload signature on CloudEndOfTransactionStorage");
                    }
                    doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
                    htmlResult = doc.html();
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.error("CLOUD-STORAGE - Unable to upload/parse signature on CloudEndOfTransactionStorage -> " + e);
            htmlResult = html;
        }
        return htmlResult;
    }
}
