// Star Blocks: blocks fall on a 10x16 board. The platform bridge (GameSDK) sends the commands and
// receives the platform's answers; the game starts once init is answered.
var GameSDK = {
    handlers: {},
    call: function (cmd, param) {
        prompt("js://callNative?cmd=" + cmd + "&param=" + encodeURIComponent(JSON.stringify(param || {})));
    },
    on: function (method, handler) {
        this.handlers[method] = handler;
    },
    nativeCallback: function (method, data) {
        var handler = this.handlers[method];
        if (handler) {
            handler(data ? JSON.parse(data) : {});
        }
    }
};

var board = { cols: 10, rows: 16, cells: [], block: null, running: false, sound: true };

function show(text) {
    document.getElementById("state").textContent = text;
}

function draw() {
    var ctx = document.getElementById("board").getContext("2d");
    ctx.fillStyle = "#000000";
    ctx.fillRect(0, 0, 200, 320);
    ctx.fillStyle = "#ff8c00";
    board.cells.forEach(function (cell) {
        ctx.fillRect(cell.x * 20, cell.y * 20, 19, 19);
    });
    if (board.block) {
        ctx.fillStyle = "#ffffff";
        ctx.fillRect(board.block.x * 20, board.block.y * 20, 19, 19);
    }
}

function taken(x, y) {
    return y >= board.rows || board.cells.some(function (cell) { return cell.x === x && cell.y === y; });
}

function step() {
    if (!board.running) {
        return;
    }
    if (!board.block) {
        board.block = { x: Math.floor(Math.random() * board.cols), y: 0 };
    } else if (taken(board.block.x, board.block.y + 1)) {
        board.cells.push(board.block);
        board.block = null;
    } else {
        board.block.y++;
    }
    draw();
}

function buyLives() {
    GameSDK.call("pay", {
        orderId: "sb-" + Date.now(), goodsName: "5 lives", goodsDesc: "Five more lives",
        orderAmount: 100, extension: "", sign: "", notifyURL: ""
    });
}

GameSDK.on("onInit", function (user) {
    document.getElementById("player").textContent = user.error === 0 ? "Player: " + user.nickName : "Not signed in";
    GameSDK.call("setLoadProgress", { progress: 100 });
    GameSDK.call("hideLoadProgress", {});
});
GameSDK.on("onResume", function () { board.running = true; show("Playing"); });
GameSDK.on("onPause", function () { board.running = false; show("Paused"); });
GameSDK.on("onAudio", function (audio) { board.sound = audio.enable === 1; });
GameSDK.on("onPay", function (pay) { show(pay.result === 0 ? "Lives bought" : "Not paid: " + pay.message); });

GameSDK.call("setOrientation", { orientation: 1 });
GameSDK.call("init", { gameId: 1001 });
setInterval(step, 300);
