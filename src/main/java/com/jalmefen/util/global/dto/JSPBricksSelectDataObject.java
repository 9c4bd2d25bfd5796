/*
 * Holds a radio address in three forms: the raw id, a display form with the hex digits grouped in
 * pairs, and a form listing each pair as 0x-prefixed values separated by commas. Setting the raw
 * id through setRadioId or the one-argument constructor derives both other forms. Null, empty or
 * wrongly sized addresses are rejected with a RuntimeException, and BASESTATION passes through
 * unchanged.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class JSPBricksSelectDataObject implements Serializable {
    private static final long serialVersionUID = -4736830005658354867L;
    private String radioId = "";
    private String radioDisplayId = "";
    private String radioXBeeDisplayId = "";

    public String getRadioId() {
        return radioId;
    }

    /**
     * Leaves all three forms as empty strings.
     */
    public JSPBricksSelectDataObject() {
        // no-nothing constructor
    }

    public JSPBricksSelectDataObject( String radId ) {
        this.setRadioId( radId );
    }




    /**
     * Sets the XBee form first, so a bad id throws from there before radioId or radioDisplayId
     * change. A non-BASESTATION id must be 16 characters long, the length of the sample literal,
     * or 14.
     */
    public void setRadioId( String radioId ) {



        this.setRadioXBeeDisplayId( radioId );


        if (( radioId != null ) && (! radioId.isEmpty())) {

            this.radioId = radioId;
            if ( ! radioId.equalsIgnoreCase( "BASESTATION" ) ) {

                if (( radioId.length() != "0013a20000000001".length() ) && (radioId.length() != 14) && ( ! radioId.equals( "BASESTATION" )) ) {
                    throw new RuntimeException( "ERROR: SOMETHING IS WRONG WITH THE RADIO ADDRESS [" + radioId + "] - EXPECT TO BE BASESTATION OR of LENGTH " + "0013a20000000001".length() + " BUT IS OF LENGTH [" + radioId.length() + "] " );
                }

                // group the address into pairs of hex digits separated by spaces
                int counter = 0;
                String finalAddr = "";
                // Since counter always equals i plus one at the substring call, each character is
                // copied in order, with a space after every second one. For example,
                // "a1b2c3d4e5f6a7b8" becomes "a1 b2 c3 d4 e5 f6 a7 b8 ", and the trailing space is
                // kept.
                for ( int i = 0; i < radioId.length(); i++ ) {
                    finalAddr = finalAddr + radioId.substring( counter, counter + 1 );
                    counter++;
                    if (( counter % 2 ) == 0 ) {
                        finalAddr = finalAddr + " ";
                    }
                }

                radioDisplayId = finalAddr;
            } else {
                // BASESTATION in any letter case is stored for display exactly as given.
                radioDisplayId = radioId;
            }
        } else {
            throw new RuntimeException( "ERROR: IT CAN NOT BE NULL OR EMPTY - CHECK THE RADIO ADDRESS" );
        }
    }

    public String getRadioDisplayId() {
        return radioDisplayId;
    }

    /**
     * Overwrites the derived display form without validation; a later setRadioId recomputes it.
     */
    public void setRadioDisplayId( String radioDisplayId ) {
        this.radioDisplayId = radioDisplayId;
    }

    public String getRadioXBeeDisplayId() {
        return radioXBeeDisplayId;
    }

    /**
     * Validates on its own, so calling it directly with a bad address throws without touching
     * radioId.
     */
    public void setRadioXBeeDisplayId( String radioXBeeDisplayId ) {
        if (( radioXBeeDisplayId != null ) && (! radioXBeeDisplayId.isEmpty())) {

            if ( ! radioXBeeDisplayId.equalsIgnoreCase( "BASESTATION" ) ) {

                if (( radioXBeeDisplayId.length() != "0013a20000000001".length() ) && (radioXBeeDisplayId.length() != 14) ) {
                    throw new RuntimeException( "ERROR: SOMETHING IS WRONG WITH THE RADIO ADDRESS [" + radioXBeeDisplayId + "] - EXPECT TO BE BASESTATION OR of LENGTH " + "0013a20000000001".length() + " BUT IS OF LENGTH [" + radioXBeeDisplayId.length() + "] " );
                }

                // group the address into byte pairs and render them as "0xAA,0xBB,..."
                int counter = 0;
                String finalAddr = "";
                for ( int i = 0; i < radioXBeeDisplayId.length(); i++ ) {
                    finalAddr = finalAddr + radioXBeeDisplayId.substring( counter, counter + 1 );
                    counter++;
                    if (( counter % 2 ) == 0 ) {
                        finalAddr = finalAddr + " ";
                    }
                }

                // Trimming removes the trailing space so the replace leaves no dangling ",0x". For
                // example, "a1b2c3d4e5f6a7b8" becomes "0xa1,0xb2,0xc3,0xd4,0xe5,0xf6,0xa7,0xb8".
                finalAddr = finalAddr.trim();
                this.radioXBeeDisplayId = "0x" + finalAddr.replace( " ", ",0x" );
            } else {
                this.radioXBeeDisplayId = radioXBeeDisplayId;
            }
        } else {
            throw new RuntimeException( "ERROR: IT CAN NOT BE NULL OR EMPTY - CHECK THE RADIO ADDRESS" );
        }
    }

    /**
     * Tab-separated, in the order raw id, display form, XBee form.
     */
    @Override
    public String toString() {
        return this.radioId + "\t" + this.radioDisplayId + "\t" + this.radioXBeeDisplayId;
    }
}
