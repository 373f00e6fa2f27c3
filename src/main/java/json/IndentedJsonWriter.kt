/*
 * Serializes maps, collections, primitive arrays and scalars into indented JSON-like text with one
 * element per line, joined by newLineCode and indented with indentCode. formatValue dispatches on
 * the runtime type. Maps and collections recurse back through it, strings are wrapped in quotes,
 * and anything else uses toString. IndentedJsonReader splits text in this layout line by line.
 */
package json

class IndentedJsonWriter(val newLineCode: String = "\n", val indentCode: String = "\t") {
	/**
	 * 根据类型转json字符串
	 */
	private fun formatValue(parameter: Any, indent: Int): String {
		when (parameter) {
			is String     -> return formatString(parameter)
			is Map<*, *>  -> return formatMapIndented(parameter as Map<String, Any>, indent)
			// 数组相关转换
			is Array<*>     -> return formatCollection(parameter.toList(), indent)
			is IntArray     -> return formatCollection(parameter.toList(), indent)
			is DoubleArray  -> return formatCollection(parameter.toList(), indent)
			is FloatArray   -> return formatCollection(parameter.toList(), indent)
			is CharArray    -> return formatCollection(parameter.toList(), indent)
			is BooleanArray -> return formatCollection(parameter.toList(), indent)
			is LongArray    -> return formatCollection(parameter.toList(), indent)
			is ShortArray   -> return formatCollection(parameter.toList(), indent)
			is ByteArray    -> return formatCollection(parameter.toList(), indent)
			is Collection<*> -> return formatCollection(parameter, indent)
			else          -> return parameter.toString()
		}
	}

	/**
	 * 给字符串加上双引号
	 */
	private fun formatString(value: String): String {
		val result = StringBuilder("\"")
		for (c in value) {
			when (c) {
				'"'  -> result.append("\\\"")
				'\\' -> result.append("\\\\")
				'\n' -> result.append("\\n")
				'\r' -> result.append("\\r")
				'\t' -> result.append("\\t")
				else -> if (c < ' ') result.append(String.format("\\u%04x", c.code)) else result.append(c)
			}
		}
		result.append("\"")
		return result.toString()
	}

	/**
	 * 输出集合
	 */
	private fun formatCollection(
		parameter: Collection<Any?>, indent: Int): String {
		val result = StringBuilder()
		result.append("["+newLineCode)
		parameter.forEachIndexed { i, e ->
			if (e != null) {
				// Each element is rendered at indent 0, and then every one of its lines gets
				// indent+1 indentCodes, because 0..indent is inclusive. For example,
				// listOf(listOf(1)) gives "[", "\t[", "\t\t1", "\t]", "]".
				val lines = formatValue(e, 0).split(newLineCode)
				lines.forEachIndexed { line, content ->
					if (indent >= 0)
						@Suppress("UNUSED_VARIABLE") for (j in 0..indent) result.append(indentCode)
					result.append(content)
					if (line != lines.size-1) result.append(newLineCode)
				}
			}
			// Every element except the last gets a comma, and a null element leaves only this
			// separator.
			if (i != parameter.size-1) result.append(",")
			result.append(newLineCode)
		}

		@Suppress("UNUSED_VARIABLE") for (j in 0 until indent) result.append(indentCode)
		result.append("]")
		return result.toString()
	}

	/**
	 * 将列表转化为字符串表示
	 */
	fun formatList(parameters: List<Any>): String {
		return formatCollection(parameters, 0)
	}

	/**
	 * 将键值对转化为字符串
	 */
	fun formatMap(parameter: Map<String, Any>): String {
		return formatMapIndented(parameter,0)
	}

	private fun formatMapIndented(
		parameter: Map<String, Any>, indent:Int): String {
		val result = StringBuilder()
		result.append("{"+newLineCode)
		for ((index, entry) in parameter.entries.withIndex()) {
			val (k, v) = entry
			if (indent >= 0)
				@Suppress("UNUSED_VARIABLE") for (i in 0..indent) result.append(indentCode)
			// Unlike in formatCollection, the nested value is formatted directly at indent+1, so
			// its closing brace lines up with this key. For example, mapOf("a" to mapOf("b" to 1))
			// gives "{", "\t\"a\": {", "\t\t\"b\": 1", "\t}", "}".
			result.append("\"$k\": "+formatValue(v, indent + 1))
			if (index != parameter.size-1) result.append(",")
			result.append(newLineCode)
		}
		@Suppress("UNUSED_VARIABLE") for (j in 0 until indent) result.append(indentCode)
		result.append("}")
		return result.toString()
	}
}
