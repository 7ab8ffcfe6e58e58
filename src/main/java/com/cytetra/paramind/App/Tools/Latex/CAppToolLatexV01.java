package com.cytetra.paramind.App.Tools.Latex;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that turn plain text into an HTML page for a WebView, linking URLs and wrapping
 * LaTeX found near backslash commands in \( \) for MathJax.
 */
public class CAppToolLatexV01 {
    /**
     * Returns an empty string if any step throws, so callers get "" rather than an exception.
     */
    public static String setBuildWebviewDataFormat(String inputText) {
        try {
            String processedText = inputText;

            // Identify and format URLs first
            String urlRegex = "(https?://[\\w\\-._~:/?#@!$&'()*+,;=%]+)";
            Matcher urlMatcher = Pattern.compile(urlRegex).matcher(processedText);
            StringBuilder linkedText = new StringBuilder();
            int lastEnd = 0;
            while (urlMatcher.find()) {
                // Text between URLs and the URL itself are HTML-escaped, so characters like < or &
                // or quotes cannot open tags or end the href attribute.
                linkedText.append(TextUtils.htmlEncode(wrapLatexFormulas(processedText.substring(lastEnd, urlMatcher.start()))));
                String url = TextUtils.htmlEncode(urlMatcher.group(1));
                // Wrap the matched URL in an 'a' tag
                linkedText.append("<a href=\"").append(url).append("\">").append(url).append("</a>");
                lastEnd = urlMatcher.end();
            }
            linkedText.append(TextUtils.htmlEncode(wrapLatexFormulas(processedText.substring(lastEnd))));
            processedText = linkedText.toString();

            String header= "<html><head>" +
                    "<script type='text/javascript' async src='https://cdn.jsdelivr.net/npm/mathjax@3/es5/tex-mml-chtml.js'></script>" +
                    "</head><body>";

            String end= "</body></html>";
            String startpart= "<p>";
            String endpart= "</p>";

            return header+startpart+processedText+endpart+end;
        } catch (Exception e) {
            Log.d("Error",String.valueOf(e.getMessage()));
        }
        return "";

    }

    private static String wrapLatexFormulas(String text) {
        // Step 1: Identify LaTeX formulas
        List<String> latexFormulas = findLatexContent(text);

        // Step 2: Enclose LaTeX formulas with \( and \)
        for (String formula : latexFormulas) {
            // Pattern.quote matches the formula literally and quoteReplacement stops $ or \
            // being read as group references; "\\\\(" yields a literal \( in the output. Every
            // occurrence is wrapped, not only the found range.
            text = text.replaceAll(Pattern.quote(formula), "\\\\("+Matcher.quoteReplacement(formula)+"\\\\)");
        }
        return text;
    }

    /**
     * Each backslash command is widened by up to 20 characters on each side and overlapping
     * windows are merged. Example: "\frac" at 30..35 in a 100-character text gives the range
     * 10..55.
     */
    public static List<String> findLatexContent(String inputText) {
        List<String> latexContentList = new ArrayList<>();

        List<CAppToolLatexFormulaCandidate> candidates = new ArrayList<>();

        // Step 1: Find candidate ranges based on LaTeX commands
        Pattern latexCommandPattern = Pattern.compile("\\\\[a-zA-Z]+");
        Matcher matcher = latexCommandPattern.matcher(inputText);
        while (matcher.find()) {
            int start = findFormulaStart(inputText, matcher.start());
            int end = findFormulaEnd(inputText, matcher.end());
            // Drops ranges of 2 characters or fewer, e.g. a text that is only "\a".
            if(end-start>2) candidates.add(new CAppToolLatexFormulaCandidate(start, end));
        }

        // Step 2: Merge overlapping or adjacent ranges
        List<CAppToolLatexFormulaCandidate> merged = mergeCandidates(candidates);

        // Step 3: Extract non-overlapping parts of LaTeX content
        for (CAppToolLatexFormulaCandidate candidate : merged) {
            latexContentList.add(inputText.substring(candidate.start, candidate.end));
        }

        return latexContentList;
    }

    private static int findFormulaStart(String inputText, int matcherStart) {
        int start = matcherStart;
        int maxLookBehind = 20; // Adjust this value as needed

        // Clamped at 0, so a command at index 5 starts its range at 0.
        int lookBehindIndex = Math.max(0, start - maxLookBehind);
        start = lookBehindIndex;

        return start;
    }

    private static int findFormulaEnd(String inputText, int matcherEnd) {
        int end = matcherEnd;
        int maxLookAhead = 20; // Adjust this value as needed

        // Clamped to the text length, so the range never runs past the end for substring.
        int lookAheadIndex = Math.min(inputText.length(), end + maxLookAhead);
        end = lookAheadIndex;

        return end;
    }



    /**
     * Wraps undelimited formulas in \( \) while leaving delimited ones alone. With no candidates,
     * the input comes back unchanged.
     */
    public static String processLatexText(String inputText) {
        // Temporary storage for positions of formulas
        Set<Integer> formulaPositions = new HashSet<>();

        // Identify delimited formulas
        identifyDelimitedFormulas(inputText, formulaPositions);

        // Identify and handle undelimited formulas using a secondary method
        List<CAppToolLatexFormulaCandidate> undelimitedFormulas = identifyUndelimitedFormulas(inputText, formulaPositions);

        // Modify the text starting from the end to maintain correct positions
        StringBuilder modifiedText = new StringBuilder(inputText);

        // Sort the undelimited formulas based on their positions to ensure correct markup.
        undelimitedFormulas.sort((a, b) -> Integer.compare(b.start, a.start));

        // Mark undelimited formulas
        for (CAppToolLatexFormulaCandidate formula : undelimitedFormulas) {
            // The end is inserted first because inserting at start would shift the end index by
            // two.
            modifiedText.insert(formula.end, "\\)");
            modifiedText.insert(formula.start, "\\(");
        }

        return modifiedText.toString();
    }



    /**
     * Adds every index covered by $..$, $$..$$, \(..\) or \[..\]. DOTALL lets a formula span
     * lines, and the lazy .*? stops at the first closing delimiter. Overlapping matches only
     * re-add indices to the set.
     */
    private static void identifyDelimitedFormulas(String inputText, Set<Integer> formulaPositions) {
        String[] delimitedFormulaPatterns = {
                "\\$(.*?)\\$", "\\$\\$(.*?)\\$\\$", "\\\\\\((.*?)\\\\\\)", "\\\\\\[(.*?)\\\\\\]"
        };

        for (String pattern : delimitedFormulaPatterns) {
            Pattern delimitedPattern = Pattern.compile(pattern, Pattern.DOTALL);
            Matcher delimitedMatcher = delimitedPattern.matcher(inputText);
            while (delimitedMatcher.find()) {
                for (int i = delimitedMatcher.start(); i < delimitedMatcher.end(); i++) {
                    formulaPositions.add(i);
                }
            }
        }
    }

    private static List<CAppToolLatexFormulaCandidate> identifyUndelimitedFormulas(String inputText, Set<Integer> formulaPositions) {
        List<CAppToolLatexFormulaCandidate> candidates = new ArrayList<>();

        // No detection of standalone undelimited formulas yet, so no candidates are found

        return mergeCandidates(candidates);
    }


    /**
     * Sorts the given list in place and extends the end of its objects. Touching ranges merge too:
     * [0,10], [10,15], [20,25] becomes [0,15], [20,25]. An empty input gives an empty list.
     */
    private static List<CAppToolLatexFormulaCandidate> mergeCandidates(List<CAppToolLatexFormulaCandidate> candidates) {
        // First, sort candidates based on their start positions
        candidates.sort(Comparator.comparingInt(a -> a.start));

        List<CAppToolLatexFormulaCandidate> merged = new ArrayList<>();
        if (candidates.isEmpty()) return merged;

        CAppToolLatexFormulaCandidate prev = candidates.get(0);
        for (int i = 1; i < candidates.size(); i++) {
            CAppToolLatexFormulaCandidate curr = candidates.get(i);
            if (prev.end >= curr.start) {
                // If prev and curr overlap, extend the end of prev
                prev.end = Math.max(prev.end, curr.end);
            } else {
                // If no overlap, add prev to merged and update prev to curr
                merged.add(prev);
                prev = curr;
            }
        }
        // Add the last candidate
        merged.add(prev);

        return merged;
    }

    /**
     * Each known command, with any following brace groups, is widened to the whole surrounding
     * word. Two commands in one word give the same string twice.
     */
    public static List<String> findUndelimitedLatexFormulas(String inputText) {
        List<String> formulas = new ArrayList<>();

        // Common LaTeX commands pattern
        Pattern commonLatexPattern = Pattern.compile(
                "\\\\(frac|sqrt|sum|prod|int|lim|infty|partial|nabla|alpha|beta|gamma|delta|epsilon|zeta|eta|theta|iota|kappa|lambda|mu|nu|xi|pi|rho|sigma|tau|upsilon|phi|chi|psi|omega|begin|end|left|right|overline|underline|hat|vec)(?:\\{[^}]*\\})*"
        );

        Matcher commonLatexMatcher = commonLatexPattern.matcher(inputText);

        while (commonLatexMatcher.find()) {
            formulas.add(extractSurroundingFormula(inputText, commonLatexMatcher.start(), commonLatexMatcher.end()));
        }

        return formulas;
    }

    private static String extractSurroundingFormula(String inputText, int start, int end) {
        int formulaStart = start;
        int formulaEnd = end;

        // Extend start to the left
        while (formulaStart > 0 && !Character.isWhitespace(inputText.charAt(formulaStart - 1)) && inputText.charAt(formulaStart - 1) != '.') {
            formulaStart--;
        }

        // Extend end to the right
        while (formulaEnd < inputText.length() && !Character.isWhitespace(inputText.charAt(formulaEnd)) && inputText.charAt(formulaEnd) != '.') {
            formulaEnd++;
        }

        return inputText.substring(formulaStart, formulaEnd);
    }


}
