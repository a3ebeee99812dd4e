/*
 * Produces a six-digit code from the current second and a device identifier, and checks a given
 * code against recent seconds. createPassword formats the time as seconds, minutes, hours, day,
 * month and year, appends the identifier, takes an MD5 digest, writes it as uppercase hex, keeps
 * only its digits and pads or cuts them to six. isMatch repeats the same steps for now and for
 * each of the 59 seconds before, so a code stays accepted for about a minute.
 */
package module.lyyd.treasure;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态密码生成器
 * 
 */
public class DynamicPasswordUtil {

	/**
	 * 生成动态密码
	 * 
	 * @param imei
	 * @return 6位数字密码
	 * @throws Exception
	 */
	public static String createPassword(String imei) throws Exception {
		// Seconds come first and the value changes every second, so calls within the same second
		// for the same identifier yield the same code.
		SimpleDateFormat df = new SimpleDateFormat("ssmmHHddMMyy");
		// 获取当前动态密码时间
		String time = df.format(new Date().getTime());

		// 根据时间生成动态密码
		String result = encrypt(time + imei);
		String password = toDigit(result);
       
		return password;
	}
	/** 把结果转换成数字 */
	private static String toDigit(String input) throws Exception{
		String digit = "";// 得到数字
		// 先把得到的字符串转换成数字字符串
		digit = matcher(input);
           // Short results get trailing zeros, e.g. digits "4071" become "407100"; longer results
           // keep only their first six digits.
           if(digit.length()<6){//如果转换后的数字不为6位需要在后面补零
        	int length=digit.length();
        	if(length==0){digit="000000";}
           if(length==1){digit=digit+"00000";}
           if(length==2){digit=digit+"0000";}
           if(length==3){digit=digit+"000";}
           if(length==4){digit=digit+"00";}
           if(length==5){digit=digit+"0";}
           }else{digit = digit.substring(0, 6);}
         
		return digit;
	}
	
	/**
	 * 验证密码
	 * @param imei
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static boolean isMatch(String imei, String password)
			throws Exception {
		
		SimpleDateFormat df = new SimpleDateFormat("ssmmHHddMMyy");
		// 循环验证密码
		Date date = new Date();
		long passTime = date.getTime();
		
		// Pass 0 uses the current second; passes 1 to 59 each step passTime back 1000 ms, covering
		// 60 seconds in total.
		for (int i = 0; i < 60; i++) {
			String time="";
			String digit="";
			if (i == 0) {
				// 获取当前动态密码时间
				time = df.format(date.getTime());
				// 根据时间生成动态密码
				String result = encrypt(time + imei);
				// 把结果转换成数字
				digit = toDigit(result);
				if (digit.equals(password))
					return true;
			} else {
				// 获取当前时间前面时间的动态密码时间
				passTime = passTime - 1000;
				time = df.format(passTime);
				// 根据时间生成动态密码
				String result = encrypt(time + imei);
				// 把结果转换成数字
				digit = toDigit(result);
				if (digit.equals(password))
					return true;
			}
		}

		return false;
	}

	/**
	 * 对字符串加密(MD5)
	 * 
	 * @param plaintext
	 * @return
	 */
	private static String encrypt(String plaintext) {
		byte[] digest = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(plaintext.getBytes());
			digest = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String rs = byte2hex(digest);
		return rs;
	}

	/**
	 * 去除字符串中的非数字字符
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String matcher(String str) throws Exception {
		String reg = "[^0-9]";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(str);
		String temp = str;
		// Each found character is removed everywhere by replace, so later finds of the same
		// character replace nothing; only digits remain.
		while (matcher.find()) {// 查找所有跟reg表达式匹配的内容
			String value = matcher.group(0);
			temp = temp.replace(value, "");// 将不是数字的字符去掉
		}
		return temp;
	}

	/**
	 * 将字符组转换成16进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String byte2hex(byte[] bytes) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < bytes.length; n++) {
			// Masking with 0xFF maps signed bytes to 0..255, e.g. -1 gives "ff"; single-character
			// values such as 10 ("a") get a leading zero, so every byte yields exactly two
			// characters.
			stmp = (java.lang.Integer.toHexString(bytes[n] & 0XFF));
			if (stmp.length() == 1)
				hs += ("0" + stmp);
			else
				hs += (stmp);
		}
		return (hs.toUpperCase());
	}
}
