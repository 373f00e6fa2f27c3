/*
 * Describes one template object to replace on the printer, chosen by name or by index, together
 * with the replacement string and its encoding. The class is Parcelable; writing stores a
 * leading integer followed by type, name, value and encoding, and reading restores them in the
 * same order.
 */
package com.brother.sdk.lmprinter

import android.os.Parcel
import android.os.Parcelable

/**
 * Object having information about text or others to be replaced.
 *
 * When referring to each object in the template file with a name on the printer, please match the type field with "TemplateObjectReplacer.Type.Name".
 * <br><br>
 *
 * To refer to each object in the template file using the location data,
 * please specify "TemplateObjectReplacer.Type.Index" into the type field.
 */
class TemplateObjectReplacer : Parcelable {
    /**
     * @exclude
     */
    enum class Type {
        Name, Index
    }
    
    /**
     * Encoding of replaceString field.
     */
    enum class Encode(val id: Int) {
        /**
         * UTF-8
         */
        UTF_8(0),
        
        /**
         * Shift-JIS
         */
        SHIFT_JIS(1),
        
        /**
         * GB18030-2000
         */
        GB_18030_2000(2)
    }
    
    /**
     * Type of replacement object.
     */
    var type: Type = Type.Name
    
    /**
     * Name or object number of the object to be replaced.
     */
    var name : String = ""
    
    /**
     * Alternative string.
     */
    var value: String = ""

    /**
     * Encoding of replacement string.
     */
    var encoding: Encode = Encode.UTF_8

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
    	// What is written here must match what the parcel constructor reads: one int, then the
    	// fields, in the same order.
    	out.writeInt(1)
    	out.writeString(type.name)
    	out.writeString(name)
    	out.writeString(value)
    	out.writeString(encoding.name)
    }

    internal constructor(parcel: Parcel) {
        // The value is read only to move the parcel position past the written int.
        @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
        type = Type.valueOf(parcel.readString() ?: Type.Name.name)
        name = parcel.readString() ?: ""
        value = parcel.readString() ?: ""
        encoding = Encode.valueOf(parcel.readString() ?: Encode.UTF_8.name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TemplateObjectReplacer> = ParcelCreator()
    }

    /**
     * @exclude
     */
    class ParcelCreator: Parcelable.Creator<TemplateObjectReplacer> {
        override fun createFromParcel(parcel: Parcel): TemplateObjectReplacer {
            return TemplateObjectReplacer(parcel)
        }

        override fun newArray(size: Int): Array<TemplateObjectReplacer?> {
            // Every slot is null until the caller fills it.
            return arrayOfNulls(size)
        }
    }
}
