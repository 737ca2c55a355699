// Run by com.sydator.testdsl.DDSLMain: the top-level statements first, then test() on a new thread.
struct Point {
	var x = 0;
	var y;
}

def sum(list) {
	var total = 0;
	var i = 0;
	while (i < list.size()) {
		total = total + list.get(i);
		i = i + 1;
	}
	return total;
}

def sign(n) {
	if (n < 0) {
		return "negative";
	} elseif (n == 0) {
		return "zero";
	} else {
		return "positive";
	}
}

var numbers = @[3, 1, 4];
numbers.add(1, 5);
print("sum of ", numbers, " = ", sum(numbers));

var n = 0;
while (n < 10) {
	if (n * n > 20) {
		break;
	}
	n = n + 1;
}
print("first n with n * n > 20: ", n, ", ", sign(n - 5));

var prices = @{"tea": 3, "coffee": 4.5};
prices.put("juice", 2);
var names = prices.allKeys();
print("menu: ", names.joinToString(", "), "; coffee costs ", prices.get("coffee"));

var p = new Point;
p.y = p.x + 2;
print("point ", p);

var demo = new DemoClass;
demo.stringProperty = "hello from DemoClass";
print(demo.stringProperty);
demo.doSomething(@{"a": "doSomething got a dict"});

def test() {
	var padded = "  trimmed  ";
	print("test() on its own thread: ", sign(sum(numbers) - 14), ", \"", padded.trim(), "\"");
}
