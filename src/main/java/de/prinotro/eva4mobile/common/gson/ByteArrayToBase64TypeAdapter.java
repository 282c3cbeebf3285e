package de.prinotro.eva4mobile.common.gson;

import android.util.Base64;

import java.lang.reflect.Type;

import unnamed.ed1;
import unnamed.hd1;
import unnamed.id1;
import unnamed.wc1;
import unnamed.xc1;
import unnamed.yc1;

public final class ByteArrayToBase64TypeAdapter implements id1<byte[]>, xc1<byte[]> {

	@Override
	public byte[] a(yc1 json, final Type typeOfT, wc1 context) {
        String encoded = json == null ? null : json.d();
        // A null element or null string decodes from an empty string instead of failing.
        return Base64.decode(encoded == null ? "" : encoded, Base64.NO_WRAP);
    }

    @Override
    public yc1 b(byte[] src, Type typeOfSrc, hd1 context) {
        // NO_WRAP keeps the encoded text on one line without line breaks.
        return new ed1(Base64.encodeToString(src, Base64.NO_WRAP));
    }
}
