/*
 * Static helpers that turn message attributes into fixed-width text fields and read or write
 * message lines in files. Each getMsg* method looks up a value by an attribute definition's id, or
 * for type "GE" by id plus index, then pads or truncates it to the defined length: strings by
 * characters or bytes, numbers as digit strings with implied decimals, timestamps by a pattern
 * picked from the width. createFile writes each message's TC text as one line and stores the file
 * name in the context, which readFile(PosContext) then reads back. The only shared state is the
 * logger.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import com.zentalin.glue.PosException;
import com.zentalin.glue.component.PosMessageCreatorException;
import com.zentalin.glue.component.PosMessageParserException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.msg.PosMessageAttributeDefinition;
import com.zentalin.glue.util.PosGlueUtil;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.UnsupportedCharsetException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Every method is static, so the class is used without creating an instance.
 */
public class PosMESMessageUtil {

  /**
   * Used only for debug output from the date, number and file-reading helpers.
   */
  private static PosLog logger = PosLogFactory.getLogger(PosMESMessageUtil.class);

  // String 문자열을 적어도 length만큼의길이로 만들어줌.
  public static String convertMsgToString(String str, int length) {
    // Appends exactly length spaces rather than padding up to length; callers pass the missing
    // width, e.g. "AB" for a field of 5 is called with 3 and gives "AB   ".
    String newMessage = str;
    for (int inx = 0; inx < length; inx++) {
      newMessage = newMessage + " ";
    }
    return newMessage;
  }

  /**
   * Zero length gives an empty array; a negative length makes the array allocation throw.
   */
  public static char[] getCharacters(char c, int length) {
    char[] list = new char[length];
    for (int i = 0; i < length; i++) {
      list[i] = c;
    }
    return list;
  }

  /**
   * Throws if length exceeds the string; the callers here only call it when the string is longer
   * than the field.
   */
  public static String cutString(String str, int length) {
    return str.substring(0, length);
  }

  /**
   * Cuts in bytes of the platform default charset, so a multi-byte character split at the boundary
   * is decoded with the String constructor's replacement character, and a length past the byte
   * count throws.
   */
  public static String cutByteString(String str, int length) {
    byte[] byteStr = str.getBytes();
    String newStr = new String(byteStr, 0, length);
    return newStr;
  }

  /**
   * A null charset means the platform default, matching the null handling in getByteMsgString,
   * which calls this method.
   */
  public static String cutByteString(String str, int length, String charset) {
    Charset charsetObject;
    if (charset == null) {
      charsetObject = Charset.defaultCharset();
    } else {
      try {
        charsetObject = Charset.forName(charset);
      } catch (UnsupportedCharsetException e) {
        // An unsupported name is rethrown as PosException so callers see one exception type.
        throw new PosException(e.getMessage(), e);
      }
    }

    byte[] byteStr = str.getBytes(charsetObject);
    // 1. byteStr을 length 길이로 배열 카피
    byte[] newStr = Arrays.copyOfRange(byteStr, 0, length);

    // 2. 디코드 해서 문자열로 바꾸고 에러는 무시

    CharsetDecoder charsetDecoder = charsetObject.newDecoder();
    // Bytes left over from a character split at the cut become a space instead of raising an
    // error. In UTF-8, a cut after 4 bytes of a text made of two 3-byte characters keeps the first
    // character, and the single leftover byte decodes to one space.
    charsetDecoder.replaceWith(" ").onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    CharBuffer cb = null;
    try {
      cb = charsetDecoder.decode(ByteBuffer.wrap(newStr));
    } catch (CharacterCodingException e) {
      e.printStackTrace();
      throw new PosException(e.getMessage(), e);
    }

    String result = null;
    if (cb == null) {
      result = makeWhiteSpace(length);
    } else {
      result = cb.toString();

      // 3. 이 문자열을 다시 바이트 길이를 체크해서 모자란 length 갯수 만큼 채움
      byte[] recheck = result.getBytes(charsetObject);
      // The replacement can encode to fewer bytes than the malformed input it replaced, so the
      // byte length is measured again and any shortfall is made up with trailing spaces, which
      // keeps the field at length bytes.
      if (recheck.length != length) {
        int gap = length - recheck.length;
        String spaces = makeWhiteSpace(gap);
        result = result + spaces;
      }
    }
    return result;
  }

  /**
   * Maps a 4-bit value 0 to 15 to its uppercase hex digit.
   */
  final private static char[] hexArray = "0123456789ABCDEF".toCharArray();

  public static String bytesToHex(byte[] bytes) {
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints
      // "FF" instead of indexing with a negative value.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }

  /**
   * A negative length makes the StringBuilder constructor throw.
   */
  public static String makeWhiteSpace(int length) {
    StringBuilder builder = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      builder.append(" ");
    }
    return builder.toString();
  }

  /**
   * Charset.forName throws for an unknown or unsupported name.
   */
  public static byte[] makeWhiteSpace(int length, String charset) {
    return makeWhiteSpace(length).getBytes(Charset.forName(charset));
  }

  public static byte[] makeWhiteSpace(int length, Charset charset) {
    return makeWhiteSpace(length).getBytes(charset);
  }

  // ==== 파라미터가 null 이거나 빈문자열인 경우 0을 반환
  public static int getIntFromString(String str) {
    // A blank string such as " " is not treated as empty, and Integer.parseInt throws
    // NumberFormatException for it and for any other non-numeric text.
    if (str == null || str.equals("")) {
      return 0;
    } else {
      return Integer.parseInt(str);
    }
  }

  /**
   * Strips only trailing characters at or below ' ', which includes tabs and control characters,
   * and keeps leading ones: "AB \t" gives "AB", an all-blank string gives "".
   */
  public static String rightTrim(String content) {
    if (content == null || content.length() == 0) {
      return content;
    }

    char[] val = content.toCharArray();
    int len = content.length();
    while ((len > 0) && (val[len - 1] <= ' ')) {
      len--;
    }

    return content.substring(0, len);
  }

  /**
   * The start index is inclusive and the end index exclusive, both counted in bytes; null, empty
   * or out-of-range input gives "".
   */
  public static String substringByte(byte[] strByte, int startIndex, int endIndex) {
    int length = strByte == null ? 0 : strByte.length;
    if (strByte == null || length == 0) {
      return "";
    }

    if ((startIndex < 0 || startIndex > endIndex) || endIndex > length) {
      return "";
    }

    String result = "";

    // Decodes with the platform default charset.
    result = new String(strByte, startIndex, endIndex - startIndex);

    // If the decoded text is empty although the range was not, the end is moved back one byte and
    // the call repeats, until a range that decodes to text is found or start equals end.
    if (result.length() == 0 && endIndex != startIndex) {
      result = substringByte(strByte, startIndex, endIndex - 1);
    }

    return result;
  }

  public static String substringByte(String str, int startIndex, int endIndex) {
    // Bytes come from the default charset, so the indexes are byte offsets in that encoding.
    byte[] strByte = str.getBytes();
    return substringByte(strByte, startIndex, endIndex);
  }

  public static String convertDateToString(Timestamp date, int definedSize) {
    SimpleDateFormat sdf = null;

    // The field width picks a pattern with exactly that many digits, e.g. width 12 uses
    // yyyyMMddHHmm.
    switch (definedSize) {
      case 4:
        sdf = new SimpleDateFormat("yyyy");
        break;
      case 6:
        sdf = new SimpleDateFormat("yyyyMM");
        break;
      case 8:
        sdf = new SimpleDateFormat("yyyyMMdd");
        break;
      case 10:
        sdf = new SimpleDateFormat("yyyyMMddHH");
        break;
      case 12:
        sdf = new SimpleDateFormat("yyyyMMddHHmm");
        break;
      case 14:
        sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        break;
      // Returns definedSize spaces, so the field width is kept.
      default:// 지원하지 않는 길이이면 공백을 채워서 return 한다.
        return convertMsgToString("", definedSize);
    }

    if (logger.isDebugEnabled()) {
      logger.logDebug("date.toString()=" + date.toString());
    }
    return sdf.format(date);
  }

  /**
   * Gives the digits of number written into definedSize characters, zero-padded on the left.
   */
  public static String getStringFromNumber(BigDecimal number, int definedSize, int precision) {
    String value = "";
    try {
      if (number != null) {
        if (precision > 0) {
          // Scale mode 1 is BigDecimal.ROUND_DOWN, so extra decimals are cut toward zero, then the
          // point shifts right to leave implied decimals: 12.345 with precision 2 becomes 12.34,
          // then 1234. With precision 0 or less the value's own toString is used as it is.
          number = number.setScale(precision, 1).movePointRight(precision);
          if (logger.isDebugEnabled()) {
            logger.logDebug("Tru&Shi Number  :: " + number);
          }
        }
        value = number.toString();
      }

      int realSize = value.length();
      // Overlong text keeps its leftmost definedSize characters, so low-order digits are lost
      // first.
      if (realSize > definedSize) {
        value = value.substring(0, definedSize);
      } else if (realSize < definedSize) {
        // Negative values keep the minus sign in front of the padding: -1234 in a field of 7
        // becomes "-" + "00" + "1234".
        if (number.longValue() >= 0) {
          value = (new String(getCharacters('0', definedSize - realSize))) + value;
        } else {
          value = (new String(getCharacters('-', 1))) + (new String(getCharacters('0', definedSize - realSize))) + value.substring(1);
        }
      }

      if (logger.isDebugEnabled()) {
        logger.logDebug("getStringFromNumber() value=" + value);
      }
    } catch (Exception e) {
      // Any failure, including from formatting, is reported as PosMessageCreatorException.
      throw new PosMessageCreatorException("Number message creation error", e);
    }
    return value;
  }

  /**
   * Same scaling and width rules as the three-argument form, but the pad character is supplied,
   * and a null number gives definedSize copies of nullChar.
   */
  public static String getStringFromNumber(BigDecimal number, int definedSize, int precision, char replaceChar, char nullChar) {
    if (number == null) {
      return new String(getCharacters(nullChar, definedSize));
    }

    String value = "";

    try {
      if (precision > 0) {
        number = number.setScale(precision, 1).movePointRight(precision);
      } else if (precision == 0) {
        // Precision 0 also drops the fraction, e.g. 12.9 becomes "12"; a negative precision leaves
        // the number unscaled.
        number = number.setScale(precision, 1);
      }

      value = number.toString();
      int realSize = value.length();
      if (realSize > definedSize) {
        value = value.substring(0, definedSize);
      } else if (realSize < definedSize) {
        if (number.longValue() >= 0) {
          value = (new String(getCharacters(replaceChar, definedSize - realSize))) + value;
        } else {
          // With replaceChar ' ', -45 in a field of 5 becomes "-  45".
          value = (new String(getCharacters('-', 1))) + (new String(getCharacters(replaceChar, definedSize - realSize))) + value.substring(1);
        }
      }
    } catch (Exception e) {
      throw new PosMessageCreatorException("Number message creation error", e);
    }
    return value;
  }

  /**
   * The string's length picks the pattern, mirroring convertDateToString; an empty string gives
   * null.
   */
  public static Date convertStringToDate(String datestr) throws PosException {
    Timestamp date = null;
    SimpleDateFormat sdf = null;
    try {
      switch (datestr.length()) {
        case 0:
          return null;
        case 4:
          sdf = new SimpleDateFormat("yyyy");
          break;
        case 6:
          sdf = new SimpleDateFormat("yyyyMM");
          break;
        case 8:
          sdf = new SimpleDateFormat("yyyyMMdd");
          break;
        case 10:
          sdf = new SimpleDateFormat("yyyyMMddHH");
          break;
        case 12:
          sdf = new SimpleDateFormat("yyyyMMddHHmm");
          break;
        case 14:
          sdf = new SimpleDateFormat("yyyyMMddHHmmss");
          break;
        default:
          // Thrown inside the try, so it is caught below and rethrown with the longer message
          // prefix.
          throw new PosMessageParserException(datestr + " is unknown size format");
      }
      // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
      // the next year.
      sdf.setLenient(false);
      date = new Timestamp(sdf.parse(datestr).getTime());
    } catch (Exception e) {
      // Every failure, including a null input failing at length(), comes out as
      // PosMessageParserException.
      throw new PosMessageParserException("Error occurrence while convertStringToDate() method accomplishing!!" + e.getMessage(), e);
    }
    return date;
  }

  /**
   * For a List the key is parsed as an index and the element at that position is returned; an
   * index outside the list gives null. For a Map the key is looked up as is, and any other source
   * gives null.
   */
  public static Object getSource(Object source, String key) {

    if (source != null && source instanceof List) {
      List list = (List) source;
      for (int i = 0; i < list.size(); i++) {
        // The key is parsed only while the loop runs, so an empty list returns null even for a
        // non-numeric key, while a non-empty list throws NumberFormatException for one.
        if (Integer.parseInt(key) == i) {
          return list.get(i);
        }
      }
    } else if (source != null && source instanceof Map) {
      Map map = (Map) source;
      return map.get(key);
    }
    return null;
  }

  public static boolean isList(Object source) {

    // instanceof is already false for null, so the null check adds no case.
    if (source != null && source instanceof List) { 
      return true;
    } else {
      return false;
    }
  }  

  /**
   * Prepends length copies of character rather than padding to a width: ("7", "0", 3) gives
   * "0007".
   */
  public static String getToString(String str, String character, int length) {
    for (int inx = 0; inx < length; inx++) {
      str = character + str;
    }
    return str;
  }

  /**
   * Builds a field of attr length characters from the message's string value: "AB" in a field of 5
   * gives "AB   ", "ABCDEFG" gives "ABCDE", and a missing value gives 5 spaces.
   */
  public static String getMsgString(PosMessageAttributeDefinition attr, PosMessage message, int index) {
    String str = "";
    String id = attr.getId();
    int length = attr.getLength();
    String strMsg = null;

    if (attr.getType().equals("GE")) { // GE 반복구간
      // For id "ITEM" and index 2 the indexed key is "ITEM2"; a value set under that key wins over
      // the list stored under "ITEM".
      String idIdx = id + String.valueOf(index);

      if (message.get(idIdx) == null) {
        // 인덱스가 붙은 키가 없으면 리스트의 index 번째 값을 사용
        if (message.get(id) != null) {
          // The plain-id value must be an ArrayList with an element at index, otherwise the cast
          // or get throws out of this method.
          strMsg = (String) ((ArrayList) message.get(id)).get(index);
        }
      } else if (message.get(idIdx) != null) {
        // 인덱스가 붙은 키로 set한 값을 사용
        strMsg = (String) message.get(idIdx);
      }
    } else {
      if (message.get(id) != null) {
        strMsg = (String) message.get(id);
      }
    }

    if (strMsg == null) {
      str = convertMsgToString("", length);
    } else if (length > strMsg.length()) {
      str = convertMsgToString(strMsg, length - strMsg.length());
    } else if (length < strMsg.length()) {
      str = cutString(strMsg, length);
    } else {
      str = strMsg;
    }

    return str;
  }

  /**
   * Same lookup as getMsgString, but the field width is measured in bytes of charSet, with null
   * meaning the platform default.
   */
  public static String getByteMsgString(PosMessageAttributeDefinition attr, PosMessage message, int index, String charSet) {

    String str = "";
    String id = attr.getId();
    int length = attr.getLength();
    String strMsg = null;

    if (attr.getType().equals("GE")) { // GE

      String idIdx = id + String.valueOf(index);

      if (message.get(idIdx) == null) {
        // 인덱스가 붙은 키가 없으면 리스트의 index 번째 값을 사용
        if (message.get(id) != null) {
          strMsg = (String) ((ArrayList) message.get(id)).get(index);
        }
      } else if (message.get(idIdx) != null) {
        // 인덱스가 붙은 키로 set한 값을 사용
        strMsg = (String) message.get(idIdx);
      }
    } else {
      if (message.get(id) != null) {
        strMsg = (String) message.get(id);
      }
    }

    if (strMsg == null) {
      str = convertMsgToString("", length);
    } else {

      byte[] byteMsg;
      try {
        if (charSet == null) {
          byteMsg = strMsg.getBytes();
        } else {
          byteMsg = strMsg.getBytes(charSet);
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        // An unknown charset name is rethrown as PosException.
        throw new PosException(e.getMessage(), e);
      }

      int byteLength = byteMsg.length;

      if (length > byteLength) {
        // The gap is counted in bytes but filled with spaces, so the field reaches length bytes
        // when a space encodes as one byte: UTF-8 "가A" is 4 bytes, so for length 6 two spaces are
        // added.
        str = convertMsgToString(strMsg, length - byteLength);
      } else if (length < byteLength) {
        // The same charset is passed on, so the cut and the re-padding are measured in the same
        // encoding.
        str = cutByteString(strMsg, length, charSet);
      } else {
        str = strMsg;
      }
    }

    return str;
  }

  /**
   * Stored values must be BigDecimal; a wrong type makes the cast fail, which is reported with the
   * attribute id. A missing value gives length spaces, otherwise the three-argument
   * getStringFromNumber formats it with the attribute's precision.
   */
  public static String getMsgNumber(PosMessageAttributeDefinition attr, PosMessage message, int index) {
    String str = "";
    String id = attr.getId();
    int length = attr.getLength();
    BigDecimal number = null;
    try {
      if (attr.getType().equals("GE")) {
        String idIdx = id + String.valueOf(index);

        // 인덱스가 붙은 키가 없으면 리스트의 index 번째 값을 사용
        if (message.get(idIdx) == null) {
          if (message.get(id) != null && ((ArrayList) message.get(id)).get(index) != null) {
            number = (BigDecimal) ((ArrayList) message.get(id)).get(index);
          }
        } else if (message.get(idIdx) != null) {
          // 인덱스가 붙은 키로 set한 값을 사용
          number = (BigDecimal) message.get(idIdx);
        }
      } else {
        if (message.get(id) != null) {
          number = (BigDecimal) message.get(id);
        }
      }
    } catch (Exception e) {
      // The error text shows the value under the plain id, even when the lookup used the indexed
      // key.
      throw new PosMessageCreatorException("It is Wrong Number : Message Attribute-" + id + ", Message Atttribute Value=" + message.get(id), e);
    }

    if (number == null) {
      str = convertMsgToString("", length);
    } else {
      try {
        str = getStringFromNumber(number, length, attr.getPrecision());
      } catch (PosMessageCreatorException ce) {
        throw new PosMessageCreatorException("Number message creation error : Message Attribute-" + id + ", Message Atttribute Value=" + message.get(id), ce);
      } catch (Exception e) {
        throw new PosMessageCreatorException("Number message creation error : Message Attribute-" + id + ", Message Atttribute Value=" + message.get(id), e);
      }
    }
    return str;
  }

  /**
   * Unlike the three-argument form, a missing number is passed on, so the field becomes length
   * copies of nullChar instead of spaces.
   */
  public static String getMsgNumber(PosMessageAttributeDefinition attr, PosMessage message, int index, char replaceChar, char nullChar) {
    String str = "";
    String id = attr.getId();
    int length = attr.getLength();
    BigDecimal number = null;
    try {
      if (attr.getType().equals("GE")) {
        String idIdx = id + String.valueOf(index);

        // 인덱스가 붙은 키가 없으면 리스트의 index 번째 값을 사용
        if (message.get(idIdx) == null) {
          if (message.get(id) != null && ((ArrayList) message.get(id)).get(index) != null) {
            number = (BigDecimal) ((ArrayList) message.get(id)).get(index);
          }
        } else if (message.get(idIdx) != null) {
          // 인덱스가 붙은 키로 set한 값을 사용
          number = (BigDecimal) message.get(idIdx);
        }
      } else {
        if (message.get(id) != null) {
          number = (BigDecimal) message.get(id);
        }
      }
    } catch (Exception e) {
      throw new PosMessageCreatorException("It is Wrong Number : Message Attribute-" + id + ", Message Atttribute Value=" + message.get(id), e);
    }

    try {
      str = getStringFromNumber(number, length, attr.getPrecision(), replaceChar, nullChar);
    } catch (PosMessageCreatorException ce) {
      throw new PosMessageCreatorException("Number message creation error : Message Attribute-" + id + ", Message Atttribute Value=" + message.get(id), ce);
    } catch (Exception e) {
      throw new PosMessageCreatorException("Number message creation error : Message Attribute-" + id + ", Message Atttribute Value=" + message.get(id), e);
    }

    return str;
  }

  /**
   * Stored values must be Timestamp; a missing value gives length spaces, and a length without a
   * date pattern also gives spaces through convertDateToString.
   */
  public static String getMsgDate(PosMessageAttributeDefinition attr, PosMessage message, int index) {
    String str = "";
    String id = attr.getId();
    int length = attr.getLength();
    Timestamp date = null;
    try {
      if (attr.getType().equals("GE")) { // GE
        String idIdx = id + String.valueOf(index);

        // 인덱스가 붙은 키가 없으면 리스트의 index 번째 값을 사용
        if (message.get(idIdx) == null) {
          if (message.get(id) != null && ((ArrayList) message.get(id)).get(index) != null) {
            date = (Timestamp) ((ArrayList) message.get(id)).get(index);
          }
        } else if (message.get(idIdx) != null) {
          // 인덱스가 붙은 키로 set한 값을 사용
          date = (Timestamp) message.get(idIdx);
        }
      } else {
        if (message.get(id) != null) {
          date = (Timestamp) message.get(id);
        }
      }
    } catch (Exception e) {
      throw new PosMessageCreatorException("It is Wrong Date : Message Attribute-" + id + ", Message Atttribute Value=" + message.get(id), e);
    }

    if (date == null) {
      str = convertMsgToString("", length);
    } else {
      str = convertDateToString(date, length);
    }

    return str;
  }

  /**
   * 
   * PosMessage 파일로 부터 읽어들임
   * 
   * @throws PosException
   */
  public static PosMessage readFile(String fileName) throws PosMessageParserException {
    // Lines are read with the default charset until end of file or the first blank or
    // whitespace-only line, and only the first line becomes the TC of the new message. An empty
    // file makes list.get(0) throw, which surfaces as a PosException that carries only the
    // original message text.
    PosMessage message = null;
    FileInputStream fileInputStream = null;
    InputStreamReader isr = null;
    BufferedReader br = null;

    try {
      File readFile = new File(fileName);
      fileInputStream = new FileInputStream(readFile);
      isr = new InputStreamReader(fileInputStream);
      br = new BufferedReader(isr);

      ArrayList<String> list = new ArrayList<String>();
      String tempString = null;

      while ((tempString = br.readLine()) != null) {
        if (tempString.trim().length() == 0) {
          break;
        }
        list.add(tempString);
      }

      message = new PosMESMessageImpl();
      message.setTC(list.get(0));

    } catch (Exception e) {
      throw new PosException("File Message is not read. - " + e.getMessage());
    } finally {
      // The reader chain is closed in the reverse of the order it was opened.
      PosGlueUtil.closeReader(br);
      PosGlueUtil.closeReader(isr);
      PosGlueUtil.closeInputStream(fileInputStream);
    }
    return message;
  }

  /**
   * PosMessage 파일로 부터 파일을 읽어들임
   * 
   * @throws PosException
   */
  public static PosContext readFile(PosContext ctx) throws PosMessageParserException {
    // Creates one PosMESMessageImpl per line in file order and stops at the first blank line, so
    // lines after it are ignored. The file name comes from the context, and createFile stores that
    // name there.
    PosMessage[] messages = null;
    FileInputStream fileInputStream = null;
    InputStreamReader isr = null;
    BufferedReader br = null;

    try {
      File readFile = new File(ctx.getMessagesFileName());
      fileInputStream = new FileInputStream(readFile);
      isr = new InputStreamReader(fileInputStream);
      br = new BufferedReader(isr);

      ArrayList<String> lines = new ArrayList<String>();
      String tempString = null;

      while ((tempString = br.readLine()) != null) {
        if (tempString.trim().length() == 0) {
          break;
        }
        lines.add(tempString);
      }

      messages = new PosMessage[lines.size()];
      for (int i = 0; i < lines.size(); i++) {
        messages[i] = new PosMESMessageImpl();
        messages[i].setTC(lines.get(i));
        if (logger.isDebugEnabled()) {
          logger.logDebug("File Message read - " + lines.get(i));
        }
      }

      // The same context object is updated and returned.
      ctx.setMessages(messages);

    } catch (Exception e) {
      throw new PosException("File Message is not read. - " + e.getMessage());
    } finally {
      PosGlueUtil.closeReader(br);
      PosGlueUtil.closeReader(isr);
      PosGlueUtil.closeInputStream(fileInputStream);
    }
    return ctx;
  }

  /**
   * PosMessage의 tc데이터를 파일로 만듦.
   * 
   * @param ctx
   *          Creating File
   * @return PosContext
   * @throws PosMessageCreatorException
   */
  public static PosContext createFile(PosContext ctx) throws PosMessageCreatorException {
    // Files go under the config path in a folder named by the chainCode property plus "FileMsg",
    // named after the first message's TCID: chainCode "AB" with TCID "T01" gives
    // ABFileMsg/T01.txt. An existing file of that name is overwritten.
    FileOutputStream outputFile = null;

    try {
      File sendFile = null;
      String strFile = null;
      PosMessage[] messages = ctx.getMessages();
      String filePath = PosContext.getConfigPath() + File.separator + PosContext.getGlueProperty("chainCode") + "FileMsg" + File.separator;

      File dir = new File(filePath);
      if (!dir.isDirectory()) {
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream fails and is reported below.
        dir.mkdirs();
      }

      // An empty message array makes messages[0] throw, which is reported as
      // PosMessageCreatorException.
      strFile = filePath + messages[0].getTCID() + ".txt";
      sendFile = new File(strFile);

      outputFile = new FileOutputStream(sendFile);

      for (int i = 0; i < messages.length; i++) {
        // Each TC is written in the platform default charset and ended with "\n", so readFile can
        // split it back into one message per line.
        outputFile.write(messages[i].getTC().getBytes());
        outputFile.write("\n".getBytes());
      }

      outputFile.close();

      // The name is stored only after every line is written and the stream closed, so a failed
      // write leaves the context's previous file name.
      ctx.setMessagesFileName(strFile);

    } catch (Exception e) {
      throw new PosMessageCreatorException("Creating File is error!!" + e.getMessage(), e);
    } finally {
      PosGlueUtil.closeOutputStream(outputFile);
    }

    return ctx;
  }

  public static void main(String[] args) throws UnsupportedEncodingException {
    // Prints ten spaces between brackets so their count can be seen.
    System.out.println("[" + PosMESMessageUtil.makeWhiteSpace(10) + "]");
  }

}
