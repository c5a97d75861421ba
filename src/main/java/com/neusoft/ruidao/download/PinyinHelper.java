/*
 * Turns a name into an upper-case key for section lookup. Each character in the range 4E00 to 9FA5
 * becomes its pinyin readings, upper case without tones and with ü written as v; ASCII letters and
 * digits are upper-cased and any other character is kept. The readings are combined character by
 * character, and the first combination, the first reading of each character joined, is returned;
 * e.g. "张A" becomes "ZHANGA". Null or blank input gives null.
 */
package com.neusoft.ruidao.download;

/**
 * 工具类
 *
 */
public class PinyinHelper {
    public static String toPinyinInitial(String src) {
        //判断显示字段是否为空
        if (src != null && !src.trim().equalsIgnoreCase("")) {
            //将字段转换成字符数组
            char[] srcCharArray = src.toCharArray();
            //创建输出格式对象
            net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat outputFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
            outputFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
            outputFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
            outputFormat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
            // One row of readings per character; a character with several readings gets several
            // entries.
            String[][] srcStringArray = new String[src.length()][];
            //循环判断字符是否为中文
            for (int i = 0; i < srcCharArray.length; i++) {
                char item = srcCharArray[i];
                // The regex is tested on one character at a time, so it only checks whether that
                // character lies in the range.
                if (String.valueOf(item).matches("[\\u4E00-\\u9FA5]+")) {
                    try {
                        //将中文字符创建成拼音字符数组
                        srcStringArray[i] = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(srcCharArray[i], outputFormat);
                    } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                } else {//不是中文
                    //英文或数字，转大写后加入
                    if ((item >= 'A' && item <= 'Z') || (item >= 'a' && item <= 'z') || (item >= '0' && item <= '9')) {
                        srcStringArray[i] = new String[]{String.valueOf(srcCharArray[i]).toUpperCase()};
                    } else {//特殊符号 直接加入
                        srcStringArray[i] = new String[]{String.valueOf(item)};
                    }
                }
            }
            //获取拼音字符集合的首个组合
            String[] names = PinyinHelper.firstCombination(srcStringArray);
            // names is empty only when some character had no readings.
            return names.length > 0 ? names[0] : null;
        }
        return null;
    }

    /**
     * 获取首个拼音名称组合
     *
     * @param array
     * @return
     */
    public static String[] firstCombination(String[][] array) {
        // Returns the single row left after cartesian has merged all rows.
        return cartesian(array)[0];
    }

    /**
     * 获取所有拼音集合
     *
     * @param array
     * @return
     */
    private static String[][] cartesian(String[][] array) {
        // Repeatedly replaces the first two rows with their cross product until one row remains;
        // e.g. [A,B], [C], [D,E] become [AC,BC], [D,E] and then [ACD,ACE,BCD,BCE], ordered by the
        // first row, then the second.
        int length = array.length;
        if (length >= 2) {
            //第一个字符的长度
            int len1 = array[0].length;
            //第二个字符的长度
            int len2 = array[1].length;
            //名字所有拼音的容器
            String[] arrays1 = new String[len1 * len2];
            int index = 0;
            for (int i = 0; i < len1; i++) {
                for (int j = 0; j < len2; j++) {
                    //将前两个字符的所有发音组合放进容器arrays1中
                    arrays1[index] = array[0][i] + array[1][j];
                    index++;
                }
            }
            //其余字符的数组依次前移一位
            String[][] array1 = new String[length - 1][];
            // Rows from the third on move down one place, leaving slot 0 for the combined row.
            for (int k = 2; k < length; k++) {
                array1[k - 1] = array[k];
            }
            //将前两个字符的拼音组合集合设置进array1中
            array1[0] = arrays1;
            return cartesian(array1);
        }
        return array;
    }
}
