package com.soldelio.keyboard.candidate;

/**
 * A row information
 */
public class DataMgr$RowInfo {
    //One column candidate grid
    static final int COLUMN_1 = 1;
    //Two columns candidate grid
    static final int COLUMN_2 = 2;
    //Four columns candidate grid
    static final int COLUMN_4 = 4;

    //Alignment
    static final int ALIGN_1 = 0;
    /**
     * Alignment codes differ from the column counts. DataMgr maps COLUMN_n to ALIGN_n, and
     * anything else to ALIGN_1.
     */
    static final int ALIGN_2 = 1;
    static final int ALIGN_4 = 2;


    //Row start index in the candidate list
    int start;

    //Candidates count include in row
    int count;

    //One of RowInfo ALIGN flags
    int alignment;
}
