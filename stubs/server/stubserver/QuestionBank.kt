// Stand-in for the app's own server: its small question bank. Option i carries answer value i + 1; a
// question's answer is the value of its right option.
package stubserver

class Question(val id: Int, val title: String, val options: List<String>, right: Int) {
    val answer = right + 1

    fun json() = mapOf("id" to id, "title" to title, "media" to "", "answer" to answer,
        "options" to options.mapIndexed { i, item -> mapOf("answer" to i + 1, "item" to item, "isTs" to 0) })
}

val QUESTIONS = listOf(
    Question(1, "中国的首都是哪座城市？", listOf("上海", "北京", "广州", "深圳"), 1),
    Question(2, "一年有几个月？", listOf("10个", "11个", "12个", "13个"), 2),
    Question(3, "太阳从哪个方向升起？", listOf("东方", "南方", "西方", "北方"), 0),
    Question(4, "水的化学式是什么？", listOf("CO2", "H2O", "O2", "NaCl"), 1),
    Question(5, "中国最长的河流是哪条？", listOf("黄河", "长江", "珠江", "淮河"), 1),
    Question(6, "“床前明月光”的作者是谁？", listOf("杜甫", "白居易", "李白", "王维"), 2),
    Question(7, "一个星期有几天？", listOf("5天", "6天", "7天", "8天"), 2),
    Question(8, "大熊猫主要吃什么？", listOf("竹子", "鱼", "胡萝卜", "苹果"), 0),
    Question(9, "地球上最大的海洋是哪个？", listOf("大西洋", "印度洋", "北冰洋", "太平洋"), 3),
    Question(10, "端午节通常吃什么？", listOf("月饼", "粽子", "汤圆", "饺子"), 1),
)
