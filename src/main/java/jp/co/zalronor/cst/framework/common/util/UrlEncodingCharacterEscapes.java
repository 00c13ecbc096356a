/*
 * Makes the Jackson generator write <, >, &, double quote and single quote inside JSON strings as
 * HTML character references. They are no longer left as is or given JSON backslash escapes, so a
 * value such as a<b is written as a&lt;b.
 */
package jp.co.zalronor.cst.framework.common.util;

import org.codehaus.jackson.SerializableString;
import org.codehaus.jackson.io.CharacterEscapes;
import org.codehaus.jackson.io.SerializedString;

/**
 * JSON出力時にHTMLの特殊文字を文字参照へエスケープするCharacterEscapesのサブクラスです。<br>
 */
public class UrlEncodingCharacterEscapes extends CharacterEscapes {

	/** 小なり記号のエスケープ表現です。*/
    private static final SerializableString LESS_THAN = new SerializedString("&lt;");

	/** 大なり記号のエスケープ表現です。*/
    private static final SerializableString GREATER_THAN = new SerializedString("&gt;");

	/** アンパサンドのエスケープ表現です。*/
    private static final SerializableString AMPERSAND = new SerializedString("&amp;");

	/** ダブルクォートのエスケープ表現です。*/
    private static final SerializableString DOUBLE_QUOT = new SerializedString("&quot;");

	/** シングルクォートのエスケープ表現です。*/
    private static final SerializableString SINGLE_QUOT = new SerializedString("&#039;");

    /** JSONエスケープ機能に危険なスクリプト文字列のエスケープを適用します。*/
    @Override
	public int[] getEscapeCodesForAscii()
    {
        // Starts from the standard JSON table, indexed by ASCII code, and marks five characters
        // ESCAPE_CUSTOM, which makes the generator ask getEscapeSequence for their output; every
        // other character keeps its standard handling.
        int[] escapes = standardAsciiEscapesForJSON();
        escapes['<'] = CharacterEscapes.ESCAPE_CUSTOM;
        escapes['>'] = CharacterEscapes.ESCAPE_CUSTOM;
        escapes['&'] = CharacterEscapes.ESCAPE_CUSTOM;
        escapes['\"'] = CharacterEscapes.ESCAPE_CUSTOM;
        escapes['\''] = CharacterEscapes.ESCAPE_CUSTOM;
        return escapes;
    }

    /** エスケープ対象の文字に対応するSerializedStringを返します。 */
    @Override
	public SerializableString getEscapeSequence(int ch)
    {
        // Each of the five characters marked custom has a case here, and any other code point
        // falls through to null.
        switch (ch) {
        case('<') : return LESS_THAN;
        case('>') : return GREATER_THAN;
        case('&') : return AMPERSAND;
        case('"') : return DOUBLE_QUOT;
        case('\'') : return SINGLE_QUOT;
        }
		return null;
	}

}
