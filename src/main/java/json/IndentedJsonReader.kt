/*
 * Parses text in the line-per-value layout of IndentedJsonWriter back into Maps, Lists, Strings and
 * Doubles. parseValue picks a parser from the first or last character. parseObject and parseArray
 * strip the indentation and their outer brackets, then walk the lines, cutting each nested block
 * out with splitJson from the line that opens it. Each nested block or scalar goes back to
 * parseValue. The text must use the same newLineCode and indentCode it was written with.
 */
package json

import java.util.regex.Pattern

class IndentedJsonReader(val newLineCode: String = "\n", val indentCode: String = "\t") {
	fun parse(json: String): Any {
		return parseValue(json)
	}

	/**
	 * 切割json，取出以start开头、end结尾的子块
	 */
	private fun splitJson(source: String, start: Char, end: Char): List<String> {
		var json = source
		val list = mutableListOf<String>()
		while (true) {
			val content = json.split(newLineCode)
			var nesting = 0
			var endCount = 0
			var startCount = 0
			// Lines containing start count as openers, and other lines containing end count as
			// closers. Closers seen before any opener go to startCount, and the scan stops once
			// the openers are balanced.
			for (i in content) {
				val line = i.trim()
				if (line.contains(start)) nesting++
				else if (line.contains(end) || line.endsWith("$end,"))
					if (nesting == 0) startCount++
					else {
						endCount++
						nesting--
						if (nesting == 0) break
					}
			}
			if (endCount == 0) return list
			var endIndex = json.indexOf(end)
			// endIndex moves to the (startCount+endCount)-th end character, past the leading
			// unmatched closers, and lands on the close of the first block.
			for (i in 0 until startCount+endCount-1) {
				endIndex = json.indexOf(end, endIndex+1)
			}
			val startIndex = json.indexOf(start)
			list.add(json.substring(startIndex, endIndex+1))
			// Only the first start character is dropped, so later passes also find blocks nested
			// inside this one. The list holds every block in order of its opening character.
			json = json.substring(startIndex+1, json.lastIndex+1)
		}
	}

	/**
	 * 转化为json数组
	 */
	private fun parseArray(value: String): List<Any> {
		val result = mutableListOf<Any>()
		val removeTabJson = value.trim().replace(indentCode, "")
		                         .removePrefix("["+newLineCode).removeSuffix(newLineCode+"]")
		val splitJson = removeTabJson.split(newLineCode)
		var i = 0
		while (i < splitJson.size) {
			val content = splitJson[i].trim()
			var subText = ""
			// A line that opens a nested block takes the block cut out from that line, and i
			// skips that block's remaining lines.
			if (content.startsWith("[")) {
				subText = this.splitJson(splitJson.drop(i).joinToString(newLineCode), '[', ']')[0]
				i += subText.split(newLineCode).size-1
			}
			else if (content.startsWith("{")) {
				subText = this.splitJson(splitJson.drop(i).joinToString(newLineCode), '{', '}')[0]
				i += subText.split(newLineCode).size-1
			}
			else subText = content
			result.add(parseValue(subText))
			i++
		}
		return result
	}

	private fun parseNumber(value: String): Double {
		return value.trim().removeSuffix(",").toDouble()
	}

	private fun parseObject(value: String): Map<String, Any> {
		val result = mutableMapOf<String, Any>()
		val removeTabJson = value.trim().replace(indentCode, "")
		                         .removePrefix("{"+newLineCode).removeSuffix(newLineCode+"}")
		val splitJson = removeTabJson.split(newLineCode)
		var i = 0
		while (i < splitJson.size) {
			val content = splitJson[i].trim()
			val group = Pattern.compile("^\"(.+)\" *: *(.+)")
				.matcher(content)
			// Lines that don't match the key pattern, such as leftover closing brackets, are
			// skipped.
			if (group.find()) {
				val key = group.group(1)
				val subText = group.group(2)
				if (key != null && subText != null) {
					if (subText.startsWith("[")) {
						val block = this.splitJson(splitJson.drop(i).joinToString(newLineCode), '[', ']')[0]
						i += block.split(newLineCode).size-1
						result[key] = parseValue(block)
					} else if (subText.startsWith("{")) {
						val block = this.splitJson(splitJson.drop(i).joinToString(newLineCode), '{', '}')[0]
						i += block.split(newLineCode).size-1
						result[key] = parseValue(block)
					} else result[key] = parseValue(subText)
				}
			}
			i++
		}
		return result
	}

	/**
	 * 清除字符串前后的引号和逗号
	 */
	private fun parseString(value: String): String {
		// The trailing comma is removed before the quote, so "\"ab\"," gives ab. The escapes
		// IndentedJsonWriter writes are then undone, so "\"a\\\"b\"" gives a"b.
		return value.trim().removePrefix("\"").removeSuffix(",").removeSuffix("\"")
			.replace(Regex("""\\(u[0-9a-fA-F]{4}|.)""")) {
				when (val c = it.groupValues[1]) {
					"n" -> "\n"
					"r" -> "\r"
					"t" -> "\t"
					else -> if (c.length == 5) c.drop(1).toInt(16).toChar().toString() else c
				}
			}
	}

	private fun parseValue(json: String): Any {
		// Objects are checked first, then arrays, then strings. Anything else is treated as a
		// number.
		return if (json.startsWith("{") || json.endsWith("}"))
			parseObject(json)
		else if (json.startsWith("[") || json.endsWith("]")) parseArray(json)
		else if (json.startsWith("\"") || json.endsWith("\"")) parseString(json)
		else parseNumber(json)
	}

	companion object
}
