package unnamed;

public abstract class NmeaSentenceParser {

	/**
	 * Bytes of the CTRL type name, matched from offset 1 so the sentence's leading start character
	 * is skipped.
	 */
	public final static byte[] ctrlNameBytes = FileFilters.SentenceType.CTRL.name()
            .getBytes();
	
	/**
	 * 42 is the ASCII code of '*'. An empty array yields false.
	 */
	public boolean containsAsterisk(byte[] sentence){
		
		for (int i = 0; i < sentence.length ; i++){
			
			if (sentence[i] == 42){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * CTRL sentences are handled here and return a single value. Every other sentence goes to
	 * parseBody.
	 */
	public DataPoint parse(byte[] sentence)  throws SentenceException, ValidationException, FieldException, FormatException, FormattedStringResource, HeaderException, FormattedText, FormattedMessage3, ChecksumException, ValueException, UnitException, UnitParseException, FormattedMessageA, FormattedMessageB, ParseFailureException, InvalidFieldException, SentenceFieldException, InvalidHeadingException, InvalidPitchException, InvalidRollException 
	{
		if(ByteArrays.matchesAt(sentence, 1, ctrlNameBytes)){
			
			if (!containsAsterisk(sentence)){ //if the sentence doesn't contain a asterisk, it's not a correct ctrl sentence
				// A CTRL sentence without '*' yields null rather than an exception.
				return null; 
			}
			
			EnumValueHolder dp = new EnumValueHolder();
            // For CTRL, element 0 is the header and element 1 the value. A different separator
            // count throws from splitFields.
            String[] el = splitFields(sentence, FileFilters.SentenceType.CTRL); // split
														// the
														// sentence
														// into
														// its
														// different
														// elements
			
			dp.setValueFromString(el[1]);
			return dp;
		}else{
			return parseBody(sentence);
		}
	}
	
    public abstract DataPoint parseBody(byte[] sentence) throws SentenceException, ValidationException, FieldException, FormatException, FormattedStringResource, HeaderException, FormattedText, FormattedMessage3, ChecksumException, ValueException, UnitException, UnitParseException, FormattedMessageA, FormattedMessageB, ParseFailureException, InvalidFieldException, SentenceFieldException, InvalidHeadingException, InvalidPitchException, InvalidRollException;
	
    /**
     * Splits on ',' and '*' and drops CR and LF. The sentence must hold exactly elements.length -
     * 1 separators, e.g. 14 for XXGGA's 15 elements. More separators overrun the array, and the
     * error is rethrown as is.
     */
    public String[] splitFields(byte[] line, FileFilters.SentenceType type){
    	try{
    	
    	String[] elements;
    	int headerSeperatorPosition;
    	String  current = "";
    	int j = 0;
    	int i = 0;
    	
		
		switch(type){
		
			case CTRL: 
				// Scanning starts at 0, so the header text up to the first separator becomes
				// element 0.
				headerSeperatorPosition = 0;
				elements = new String[3];
				break;
				
			case FLMES:
				// Scanning starts at index 7, so the first seven bytes never reach any element.
				headerSeperatorPosition = 7;
				elements = new String[4];
				break;
				
			case MDMES:
				headerSeperatorPosition = 7;
				elements = new String[11];
				break;
				
			case COMPASS:
				headerSeperatorPosition = 0;
				elements = new String[3];
				break;
			
			case XXGGA:
				headerSeperatorPosition = 7;
				elements = new String[15];
				break;
				
			case FLCUC:
				headerSeperatorPosition = 7;
				elements = new String[3];
				break;
				
			case FLCUS:
				headerSeperatorPosition = 7;
				elements = new String[6];
				break;
				
			default: 
				// With no slots, any separator or trailing text makes this type fail.
				elements = new String[0];
				headerSeperatorPosition = 0;
				break;
		}
		
		//copy everything behind the header seperator byte per byte until a new seperator has been found
		for(i = headerSeperatorPosition; i < line.length; i++) {
			
			
			if(line[i] == ',' || line[i] == '*' ){ // if there is a seperator, move data to the next field
				elements[j] = String.valueOf(current);
				j++;
				current = "";
			}else{
				if(!(line[i] == 13 || line[i] == 10)){
					switch(type){
						case FLCUC: 
							current = current + String.valueOf((char)line[i]); //for now just copy all bytes
							break;
						case MDMES:
							if(j < 2 || j > 5){
								current = current + String.valueOf((char)line[i]);
							}else{
								if(line[i] != 'H')
									current = current + (String.valueOf((char)line[i]));// copy the byte if it's not a "H"
							}
							
							break;
					
				
						default:
							current = current + String.valueOf((char)line[i]); // by default, just copy the byte
							break;
					}
				}
			}
				
		}
			
		// An empty last field, such as a sentence ending in '*', is rejected with the separator
		// count.
		if(current.isEmpty()){
			throw new FormattedMessage(j);
		}
		
		//now copy the rest of the current buffer and stop.
		elements[j] = current;
		
		if(j != elements.length-1){
			// The argument is the number of missing fields, e.g. 11 expected and j = 8 gives 2.
			throw new FormattedMessage2(elements.length-1-j);
		}
		
    	
		return elements;
    	}catch(Throwable thrown){
    		// Checked or not, the original exception reaches the caller unchanged, although none
    		// is declared.
    		throw sneakyThrow(thrown);
    	}
    }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	// The cast is erased, so nothing is wrapped. Returning a type lets callers write "throw
    	// sneakyThrow(...)".
    	throw (T) thrown;
    }
}
