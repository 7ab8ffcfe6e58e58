/*
 * Holds one candidate formula range as start and end character offsets.
 */
package com.cytetra.paramind.App.Tools.Latex;

public class CAppToolLatexFormulaCandidate {
    int start;
    int end;

    // Constructor
    CAppToolLatexFormulaCandidate(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
