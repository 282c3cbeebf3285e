/*
 * Locates a license JSON file in one of two folders under external storage and parses its version,
 * creation date, Base64-encoded device id and signature into public fields. The constructor fills
 * the folder list, then finds and reads the first existing file. isLicenseValid compares the
 * decoded device id with the device's Android ID. It also verifies an RSA SHA-256 signature over
 * the device id plus the creation-date text, using the embedded public key. deleteLicenseFiles
 * removes the license file from every listed folder.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the license file from external storage and verifies its signature for this device.
 */
public class LicenseChecker
{
	private static final String FILENAME = "license.json";
	public final List<File> licenseFiles = new ArrayList<>();
	public int version;
	public String creationDateText;
	public Date creationDate;
	public String deviceId;
	public String signature;

	public LicenseChecker() throws IOException, JSONException
	{
		this(true);
	}

	/**
	 * With read false only the folders are set, so deleteLicenseFiles works on a file that can't
	 * be read.
	 */
	public LicenseChecker(boolean read) throws IOException, JSONException
	{
		// Folder order sets precedence, because findLicenseFile returns the file from the first
		// folder that holds one.
		licenseFiles.add(new File(Environment.getExternalStorageDirectory(), ".vallonlicense"));
		licenseFiles.add(new File(Environment.getExternalStorageDirectory(), "prinotro"));

		File licenseFile = findLicenseFile();
		// With no file, or with read false, every field keeps its default (0 or null), so
		// isLicenseValid later returns false because deviceId is null.
		if(licenseFile == null || !read)
		{
			return;
		}
		JSONObject jsonObj = readLicenseJson(licenseFile);
		// getInt and getString throw JSONException when a key is missing or has the wrong type, so
		// construction fails rather than completing.
		this.version = jsonObj.getInt("version");

		this.creationDateText = jsonObj.getString("creationDate");
		try
		{
			this.creationDate = FieldGeoUtils.DATE_TIME_FORMAT.parse(creationDateText);
		}
		catch(ParseException e)
		{
			// An unparseable date only nulls creationDate; creationDateText is kept, and the
			// signature check uses that text.
			this.creationDate = null;
		}

		byte[] raw = Base64.decode(jsonObj.getString("deviceId"), Base64.NO_WRAP);
		// The decoded bytes become a String using the platform default charset.
		this.deviceId = new String(raw);
		this.signature = jsonObj.getString("signature");
	}



	public final JSONObject readLicenseJson(File licenseFile) throws IOException, JSONException
	{
		StringBuilder sb = new StringBuilder();

		BufferedReader br = new BufferedReader(new FileReader(licenseFile));
		String line;
		while((line = br.readLine()) != null)
		{
			sb.append(line);
			sb.append('\n');
		}
		br.close();
		// Lines are rejoined with '\n', and the whole content must form one JSON object or
		// JSONObject throws JSONException.
		return new JSONObject(sb.toString());
	}



	public boolean deleteLicenseFiles()
	{
		boolean failure = false;
		for(File f : licenseFiles)
		{
			if(f.exists())
			{
				File licenseFile = new File(f, FILENAME);
				if(licenseFile.exists())
				{
					if(!licenseFile.delete())
					{
						failure = true;
					}
				}
			}
		}
		// Returns true when nothing needed deleting or every delete succeeded; one failed delete
		// makes it false, while the remaining folders are still tried.
		return !failure;
	}



	public boolean isLicenseValid(Context context)
	{
		boolean valid = false;
		try
		{
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			if(deviceId == null || deviceId.isEmpty())
			{
				return false;
			}
			else
			{
				// Both the Android ID match and the signature must hold. Any exception from either
				// step is caught below and yields false.
				valid = androidId.equals(deviceId)
						&& verifySignature(deviceId + creationDateText, signature);
			}
		}
		catch(Exception e)
		{
			valid = false;
		}
		return valid;
	}



	public static PublicKey loadPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		String publicKeyBase64 = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAnnrgHf5y7VoOrrM7U0No\n" +
				"Bg+jED9xVJXRXxbToaYPX4lo9pa5U8jpuczwxRK7iX1pMuWLU4FqJ1z3qKqY6CPL\n" +
				"BxmFEDx9Qv+Jst3onkLiG3WQ9GkK/equ8Zki8gB7AVlr+YhQODb28/i4mkto16+y\n" +
				"IfMaMRE1M3EPrUPuZWBbggevVdF4ckL7TlrwDhgUqnMFeV2CEiB0qtGUOZhGm7+e\n" +
				"m0eNIfS29Sg5qoV20YLnAfZjc1l/NCUmDgxBGUasuY1h4iiXsXTZPwvZvna52uY9\n" +
				"1XD8t9nTc6v13I2kunzj74Kye83nxhe+XF+TBRwXLb7a6wn17ejhIt6F5bhPYuKC\n" +
				"Aq1K16WHLipRDM5rxPDncF016CNb9QLVXBR9nGbbEVQ02q1/4Hr/XwF1fgZNCZru\n" +
				"Ef7Rk19Whi+MabYMPU9j7HBjdrEBSnzjTeJkSqwri3Fgv/7cMOrF2EqUjGEDcFNl\n" +
				"m6v/4AcnFb0m39bYmLF3Dob6eDM7PqdjXKLycWdIkRMTrohO2Koi1CD4YtDboUqP\n" +
				"dKAlyWWd+FGnWVqRl7H+0zVjOItkVAcwSnrkqwf+kz3ct2GyXqImHObSF7MStarA\n" +
				"NWYUX8nLjGO09Us/LNAatia4oESZJ2OUKWtpTT/a1+ojBWH/mZPRgakVRerkgvaB\n" +
				"1+wNm9P/CDAdcy0QBeBeh5kCAwEAAQ==\n";
		byte[] decoded = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
		// The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, which the RSA
		// KeyFactory turns into a PublicKey.
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decoded);
		return keyFactory.generatePublic(x509KeySpec);
	}



	public static boolean verifySignature(String text, String signature)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			SignatureException, InvalidKeySpecException
	{
		Signature privateSignature = Signature.getInstance("SHA256withRSA");

		privateSignature.initVerify(loadPublicKey());
		// The signed message is the UTF-8 bytes of the text, so the signer must have used the same
		// concatenation and encoding.
		privateSignature.update(text.getBytes("utf-8"));

		byte[] signRaw = Base64.decode(signature, Base64.NO_WRAP);

		// verify returns false for a non-matching signature, and a malformed one can throw
		// SignatureException instead.
		return privateSignature.verify(signRaw);
	}



	/**
	 * Returns the first existing license file in folder order, or null when no folder has one.
	 */
	public final File findLicenseFile()
	{
		for(File folder : licenseFiles)
		{
			if(folder.exists())
			{
				File file = new File(folder, FILENAME);
				if(file.exists())
				{
					return file;
				}
			}
		}
		return null;
	}
}
