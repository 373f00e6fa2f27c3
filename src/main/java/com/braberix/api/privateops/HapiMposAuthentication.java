/*
 * Requests an mPOS authentication token from the card reader API and reports the outcome to a
 * HapiMPosAuthResponse handler. authenticateMPos sets up the shared instances, enqueues an
 * asynchronous request and returns at once. The callback then delivers one AuthenticationResponse,
 * holding either the token or an error code with text. Transport failures go through
 * handleAuthFailure. Unsuccessful HTTP responses have their body decrypted, parsed as an XML error
 * and mapped to a code, with translateToStringToCommunicationError as the fallback.
 */
package com.braberix.api.privateops;

import android.content.Context;

import com.braberix.api.applicationprovider.ApplicationProvider;
import com.braberix.api.paymentsdk.CryptoLibraryException;
import com.braberix.api.paymentsdk.InstancesManager;
import com.braberix.api.paymentsdk.utils.AppInfoUtil;
import com.braberix.api.shared.AndroidDeviceIdentifier;
import com.braberix.api.shared.AuthenticationResponse;
import com.braberix.api.shared.CommunicationError;
import com.braberix.api.shared.ConverterUtil;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.Logger;
import com.braberix.api.shared.Util;
import com.braberix.api.shared.auth.HapiMPosAuthResponse;
import com.braberix.api.shared.i18n.I18n;
import com.braberix.api.shared.i18n.I18nStrings;
import com.braberix.api.shared.networking.crapi.model.AuthResponseGateway;
import com.braberix.api.shared.networking.crapi.model.AuthenticationRequest;
import com.braberix.api.shared.networking.crapi.model.response.ViscusErrorResponse;
import com.braberix.api.shared.networking.uniquemessageid.CannotGenerateUniqueMessageId;
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Authentication for Private use.
 *
 */
public class HapiMposAuthentication {
    /**
     * Matched against the whole upper-cased reason, so "hipos-12" qualifies but "HIPOS-12 extra"
     * does not.
     */
    public static final String HIPOS_ERROR_REGEX = "HIPOS-\\d+";
    // Length of the "HIPOS-" prefix before the numeric error code
    public static final int HIPOS_ERROR_REGEX_MESSAGE = 6;

    /**
     * Performs the Hapi mPOS authentication.
     *
     * @param handler to handle the callback with the authentication results.
     * @param context android application context
     */
    public static void authenticateMPos(final HapiMPosAuthResponse handler,
                                        final Context context) throws CryptoLibraryException {

        // Instances must exist before getCardReaderApi and getCryptoProvider are used below. This
        // step uses the application context, while the context argument is used only to decrypt
        // error bodies.
        InstancesManager.INSTANCE.instanceClasses(ApplicationProvider.getApplicationContext(), new Device());

        AuthenticationRequest authenticationRequest = new AuthenticationRequest(AppInfoUtil.getSerialNumber(), AppInfoUtil.detectDevice().toString());
        // The request runs asynchronously, so results reach the caller only through handler.
        InstancesManager.getCardReaderApi().authentication(authenticationRequest).enqueue(new Callback<AuthResponseGateway>() {
            @Override
            public void onFailure(Call<AuthResponseGateway> call,
                                  Throwable t) {

                HapiMposAuthentication.handleAuthFailure(handler, t);
            }

            @Override
            public void onResponse(Call<AuthResponseGateway> call,
                                   Response<AuthResponseGateway> response) {

                AuthenticationResponse authenticationResponse;
                // Starts empty so that a missing or undecryptable error body skips the XML parse,
                // and the result then comes from the string-based mapping.
                String errorString = "";

                // A successful status alone is not enough; a null body is handled as an error
                // response.
                if (response.isSuccessful() && response.body() != null) {
                    AuthResponseGateway authResponseGateway = response.body();
                    authenticationResponse = new AuthenticationResponse(authResponseGateway.getAuthenticationToken());

                    handler.setAuthenticationResult(authenticationResponse);
                } else {

                    try {
                        if (response.errorBody() != null) {

                            byte[] errorMessage = response.errorBody().bytes();
                            // The error body is decrypted with a DukptMessage built from the
                            // caller's context. Any exception is logged and the text stays empty.
                            errorMessage = new DukptMessage(context, InstancesManager.getCryptoProvider(), AndroidDeviceIdentifier.getDevice()).decrypt(errorMessage);
                            // Decoded with the platform default charset.
                            errorString = new String(errorMessage);
                        } else {
                            Logger.INSTANCE.error("HapiMposAuthentication - authenticateMPos - Empty errorBody()");
                        }
                    } catch (Exception e) {
                        Logger.INSTANCE.error("HapiMposAuthentication - authenticateMPos - Error decrypting errorBody");
                    }
                    CommunicationError communicationError = translateToStringToCommunicationError(errorString);

                    ViscusErrorResponse viscusErrorResponse = null;
                    if(Util.isNotBlank(errorString))
                    {
                        viscusErrorResponse = ConverterUtil.getModelObjFromXml(errorString, ViscusErrorResponse.class);
                    }

                    if(viscusErrorResponse != null) {
                        // Example: the reason "hipos-12" upper-cases to "HIPOS-12" and matches.
                        // The substring after the six-character prefix is parsed to code 12. Any
                        // other reason maps to ViscusError. In both cases the details become the
                        // message, or an empty string when absent.
                        if (viscusErrorResponse.getReason() != null && viscusErrorResponse.getReason().toUpperCase().matches(HIPOS_ERROR_REGEX))
                        {
                            authenticationResponse = new AuthenticationResponse(Integer.parseInt(viscusErrorResponse.getReason().substring(HIPOS_ERROR_REGEX_MESSAGE)), viscusErrorResponse.getDetails()!=null ? viscusErrorResponse.getDetails().toString() : "");
                        }
                        else
                        {
                            authenticationResponse = new AuthenticationResponse(CommunicationError.ViscusError.getErrorValue(), viscusErrorResponse.getDetails()!=null ? viscusErrorResponse.getDetails().toString() : "");
                        }
                    }
                    else
                    {
                        // Reached when the body was blank or did not parse into an error object.
                        authenticationResponse = new AuthenticationResponse(communicationError.getErrorValue(), communicationError.toString());
                    }
                    handler.setAuthenticationResult(authenticationResponse);
                }

            }
        });
    }

    /**
     * Delivers the result to the handler before logging. A more specific message is logged when
     * the failure is CannotGenerateUniqueMessageId.
     */
    public static void handleAuthFailure(HapiMPosAuthResponse handler, Throwable t) {
        handler.setAuthenticationResult(toAuthenticationResponse(t));
        if(t instanceof CannotGenerateUniqueMessageId){
            Logger.INSTANCE.error("Authentication failed: PED key not configured");
        } else {
            Logger.INSTANCE.error("Authentication failed: " + t);
        }
    }

    /**
     * Only CannotGenerateUniqueMessageId maps to KeyNotConfigured; every other throwable is
     * reported as NoConnectionError.
     */
    public static AuthenticationResponse toAuthenticationResponse(Throwable t){
        if(t instanceof CannotGenerateUniqueMessageId){
            return new AuthenticationResponse(CommunicationError.KeyNotConfigured.getErrorValue(), "PED key not configured");
        }
        return new AuthenticationResponse(CommunicationError.NoConnectionError.getErrorValue(), "Authentication failed");

    }


    /**
     * Classifies error text by whether it contains known translated messages, checked in the order
     * timeout, network error, generic error, so the first match wins. Text matching none becomes
     * ViscusError. errorString must not be null.
     */
    public static CommunicationError translateToStringToCommunicationError(String errorString) {
        CommunicationError communicationError;
        if(errorString.contains(I18n.translate(I18nStrings.TEXT_RESPONSE_TIME_OUT))){
            communicationError =  CommunicationError.TimeoutError;
        }else if(errorString.contains(I18n.translate(I18nStrings.NETWORK_ERROR_RESPONSE))){
            communicationError =  CommunicationError.NoConnectionError;
        }else if(errorString.contains(I18n.translate(I18nStrings.ERROR_RESPONSE))){
            communicationError =  CommunicationError.Unknown;
        }else{
            communicationError =  CommunicationError.ViscusError;
        }
        return communicationError;
    }

}
