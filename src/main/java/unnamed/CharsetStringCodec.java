/*
 * Encodes strings to bytes and decodes bytes to strings with one fixed charset, and checks whether
 * a string can be encoded. The encoder reports malformed or unmappable input; instead of failing,
 * encode writes each such character as an escape through EncodingBuffers and grows its output
 * buffer as needed. decode2 has no such fallback and throws on bad bytes. Every call builds its
 * own encoder or decoder, so calls share no coding state.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class CharsetStringCodec implements CharsetCodec {
   public final Charset charset;

   public CharsetStringCodec(Charset charset) {
      this.charset = charset;
   }

   @Override
   public ByteBuffer encode(String text) {
      CharsetEncoder encoder = this.charset.newEncoder();
      encoder.onMalformedInput(CodingErrorAction.REPORT);
      encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
      CharBuffer input = CharBuffer.wrap(text);
      // The first guess is one and a half bytes per char, rounded up: a 10-char string starts with
      // 10 + 5 = 15 bytes.
      ByteBuffer output = ByteBuffer.allocate(text.length() + (text.length() + 1) / 2);

      while(input.remaining() > 0) {
         // endOfInput is true because the whole string is already in the buffer.
         CoderResult result = encoder.encode(input, output, true);
         // result.length() is the number of offending chars; input.get() below consumes exactly
         // that many, so the encoder resumes after them on the next pass.
         if (result.isUnmappable() || result.isMalformed()) {
            // characters the charset cannot encode are written as escapes, reserving 6 bytes each
            if (result.length() * 6 > output.remaining()) {
               // The new size covers what is written so far plus six bytes for each offending
               // char, e.g. position 20 with 2 chars gives 32.
               output = EncodingBuffers.grow(output, output.position() + result.length() * 6);
            }

            for(int i = 0; i < result.length(); ++i) {
               EncodingBuffers.appendEscaped(output, input.get());
            }
         } else if (result.isOverflow()) {
            output = EncodingBuffers.grow(output, 0);
         } else if (result.isUnderflow()) {
            // Underflow means all input is consumed; flush writes any final bytes the encoder
            // still holds.
            encoder.flush(output);
            break;
         }
      }

      ((Buffer) output).limit(output.position());
      ((Buffer) output).rewind();
      return output;
   }

   @Override
   public boolean canEncode(String text) {
      // canEncode also uses a new encoder, because CharsetEncoder.canEncode may not be called
      // while an encoding is in progress.
      CharsetEncoder encoder = this.charset.newEncoder();
      encoder.onMalformedInput(CodingErrorAction.REPORT);
      encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
      return encoder.canEncode(text);
   }

   @Override
   public String decode2(byte[] bytes) throws CharacterCodingException {
       // Bytes that are malformed or unmappable in the charset raise a CharacterCodingException
       // rather than becoming replacement characters.
       return this.charset.newDecoder()
             .onMalformedInput(CodingErrorAction.REPORT)
             .onUnmappableCharacter(CodingErrorAction.REPORT)
             .decode(ByteBuffer.wrap(bytes)).toString();
   }
}
