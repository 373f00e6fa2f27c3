/*
 * Opens a printer connection. A new Printer driver is wrapped in f_2, set up for the channel's
 * interface, wrapped again in PrinterDriver and opened, and the outcome is packed into an OpenResult with an
 * OpenChannelError.
 */
package com.brother.sdk.lmprinter;

import com.brother.ptouch.sdk.Printer;

import settings.OpenResult;

public abstract class  b_2
{
   /**
    * Delegates to b with a null credential.
    */
   public static OpenResult a(Channel channel) {
        return b(channel, null);
    }

    public static OpenResult b(Channel channel, ChannelCredential channelCredential) {
        Printer printerDriver = new Printer();
        f_2 pw = new f_2(printerDriver);
        // Channel settings are applied to pw before the open attempt below.
        c(pw, channel);
        PrinterDriver pc = new PrinterDriver(pw);
        OpenChannelError.ErrorCode errorCode = OpenChannelError.ErrorCode.NoError;
        // Stays null unless opening succeeds, so callers get either a connection with NoError or
        // null with an error code.
        PrinterDriver printerConnection = null;
        try {
            if (!pc.openChannel())
            {
                errorCode = OpenChannelError.ErrorCode.OpenStreamFailure;
                pc.closeChannel();
            }
            else
            {
                printerConnection = pc;
            }
        }catch(SecurityException e) {
            // A SecurityException while opening maps to InsufficientPermissions, and the channel
            // is closed.
            errorCode = OpenChannelError.ErrorCode.InsufficientPermissions;
            pc.closeChannel();
        }
        OpenChannelError openChannelError1 = new OpenChannelError(errorCode);
        return new OpenResult(openChannelError1, printerConnection);

    }

    public static void c(f_2 pw, Channel channel) {
        // Channel types without a case leave pw unconfigured.
        switch (channel.c()) {
            case USB: {
                pw.o(channel.e());
                break;
            }

            case Bluetooth: {
                pw.i(channel.a(), channel.b());
                break;
            }

            case Wifi: {
                pw.j(channel.b());
                break;
            }

            case BluetoothLowEnergy:{
                pw.h(channel.a(), channel.d(),5000L, channel.b());
                break;
            }
        }
    }
}
