// Stand-in for the school server and its portal page, which cannot be had here.
// Plain Node.js, no packages. It answers the app's POST /mschool/servlet/clientServlet
// (form fields "method" and "jsonString", answer {"<Method>Response": {...}}) and the portal's
// GET /mschool/getAllListMobilePhotosManage.action?userId=N, working on its own state, loaded at
// start from school-data.json beside it. Refusals answer a "res" code that the app's checkRes
// maps to a text (see res/values/strings.xml, error100 to error112).
// Usage: node stubs/school-server.js [port]   (default 8080, on 127.0.0.1)
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'school-data.json'), 'utf8'));
const port = Number(process.argv[2] || 8080);

const WRONG_LOGIN = 100, NAME_TAKEN = 101, NO_MATCH = 102, WRONG_OLD_PASSWORD = 103, NO_USER = 104,
  NO_SCHOOL = 105, NO_CLASS = 106, NO_NOTICE = 107, NO_CONVERSATION = 108, REPLY_LIMIT = 109,
  NO_ANSWER = 110, UNKNOWN_METHOD = 111, ANSWERED = 112;
const LISTS = ['inbox', 'deleted', 'stored'];   // GetNotificationRequest type 0, 1, 2

const md5 = (text) => crypto.createHash('md5').update(text, 'utf8').digest('hex').toUpperCase();
const user = (id) => data.users.find((u) => u.userId === Number(id));
const school = (id) => data.schools.find((s) => s.schoolId === Number(id));
const gradeClass = (s, gradeId, classId) =>
  s && s.gradeClasses.find((g) => g.gradeId === Number(gradeId) && g.classId === Number(classId));
const notice = (userId, notiId) => data.notices.find((n) => n.userId === Number(userId) && n.notiId === Number(notiId));
const ofUser = (list, userId) => list.filter((item) => item.userId === Number(userId));
const now = () => {
  const d = new Date(), p = (n) => String(n).padStart(2, '0');
  return `${p(d.getDate())}/${p(d.getMonth() + 1)}/${d.getFullYear()} ${p(d.getHours())}:${p(d.getMinutes())}:${p(d.getSeconds())}`;
};
const refused = (res, info) => ({ res, info: info || '' });

function userDetails(u) {
  const s = school(u.schoolId), g = gradeClass(s, u.gradeId, u.classId) || {};
  return { res: 0, userId: u.userId, name: u.name, sex: u.sex, info: u.info || '', studentName: u.studentName,
    schoolId: u.schoolId, schoolName: s ? s.schoolName : '', gradeName: g.gradeName || '', className: g.className || '',
    mobile: u.mobile };
}

function noticeItem(n) {
  return { notiId: n.notiId, title: n.title, content: n.content, dateStr: n.dateStr, type: n.type };
}

function replyResult(n) {
  return n.options.map((o) => `${o.title}: ${o.count}`).join(',');
}

const methods = {
  LoginRequest(q) {
    const u = data.users.find((x) => x.loginName === q.loginName);
    if (!u || md5(u.loginName + 'ltz' + u.password + q.ver) !== q.epass) return refused(WRONG_LOGIN);
    return userDetails(u);
  },
  RegisterRequest(q) {
    if (data.users.some((x) => x.loginName === q.loginName)) return refused(NAME_TAKEN, 'login name taken');
    const s = school(q.schoolId);
    if (!s) return refused(NO_SCHOOL);
    if (!gradeClass(s, q.gradeId, q.classId)) return refused(NO_CLASS);
    const userId = Math.max(0, ...data.users.map((x) => x.userId)) + 1;
    data.users.push({ userId, loginName: q.loginName, password: q.password, name: q.name, studentName: q.studentName,
      mobile: q.mobile, sex: q.sex, schoolId: Number(q.schoolId), gradeId: Number(q.gradeId), classId: Number(q.classId), info: '' });
    return { res: 0, info: 'registered' };
  },
  RetrievePassRequest(q) {
    const u = data.users.find((x) => x.loginName === q.loginName && x.name === q.name && x.mobile === q.mobile &&
      x.studentName === q.studentName);
    return u ? { res: 0, info: u.password } : refused(NO_MATCH);
  },
  ModifyPasswordRequest(q) {
    const u = user(q.userId);
    if (!u) return refused(NO_USER);
    if (u.password !== q.oldPassword) return refused(WRONG_OLD_PASSWORD);
    u.password = q.newPassword;
    return { res: 0, info: 'password changed' };
  },
  ModifyInformationRequest(q) {
    const u = user(q.userId);
    if (!u) return refused(NO_USER);
    Object.assign(u, { name: q.name, studentName: q.studentName, mobile: q.mobile, sex: q.sex });
    return { res: 0, info: 'details changed' };
  },
  ModifyGradeClassRequest(q) {
    const u = user(q.userId), s = school(q.schoolId);
    if (!u) return refused(NO_USER);
    if (!s) return refused(NO_SCHOOL);
    if (!gradeClass(s, q.gradeId, q.classId)) return refused(NO_CLASS);
    Object.assign(u, { schoolId: s.schoolId, gradeId: Number(q.gradeId), classId: Number(q.classId) });
    return { res: 0, info: 'class changed' };
  },
  GetSchoolListRequest() {
    return { res: 0, schoolList: data.schools.map((s) => ({ schoolId: s.schoolId, schoolName: s.schoolName })) };
  },
  GetGradeClassRequest(q) {
    const s = school(q.schoolId);
    return s ? { res: 0, gradeClassList: s.gradeClasses } : refused(NO_SCHOOL);
  },
  GetNewMessageRequest(q) {
    return { res: 0, listNewMessage: ofUser(data.newMessages, q.userId).map(({ mid, title, url, image }) => ({ mid, title, url, image })) };
  },
  GetNotificationRequest(q) {
    const list = LISTS[Number(q.type)];
    return { res: 0, notificationList: ofUser(data.notices, q.userId).filter((n) => n.list === list).map(noticeItem) };
  },
  GetSingleNotificationRequest(q) {
    const n = notice(q.userId, q.notiId);
    if (!n) return refused(NO_NOTICE);
    n.opened = true;
    return { res: 0, notification: Object.assign(noticeItem(n), { replyTitle: n.replyTitle || '', options: n.options }) };
  },
  DeleteNotificationRequest(q) {
    const n = notice(q.userId, q.notiId);
    if (!n) return refused(NO_NOTICE);
    n.list = 'deleted';
    return { res: 0 };
  },
  StoreNotificationRequest(q) {
    const n = notice(q.userId, q.notiId);
    if (!n) return refused(NO_NOTICE);
    n.list = Number(q.type) === 1 ? 'inbox' : 'stored';
    return { res: 0 };
  },
  SubmitNotificationRequest(q) {
    const n = notice(q.userId, q.notiId);
    if (!n) return refused(NO_NOTICE);
    if (n.type === 100) return refused(ANSWERED);
    const chosen = JSON.parse(q.options || '[]').map((o) => Number(o.optionId));
    const options = n.options.filter((o) => chosen.includes(o.optionId));
    if (options.length === 0 || (n.replyTitle && !String(q.replyContent || '').trim())) return refused(NO_ANSWER);
    options.forEach((o) => { o.count += 1; });
    n.type = 100;
    n.reply = q.replyContent || '';
    return { res: 0, info: 'answer recorded' };
  },
  GetNotificationReplyResultRequest(q) {
    const n = notice(q.userId, q.notiId);
    return n ? { res: 0, info: replyResult(n) } : refused(NO_NOTICE);
  },
  GetHomeworkRequest(q) {
    const h = ofUser(data.homework, q.userId).find((x) => x.dateStr === q.dateStr);
    return { res: 0, content: h ? h.content : '' };
  },
  GetScheduleRequest(q) {
    const month = String(q.dateStr).slice(0, 7);
    return { res: 0, schedules: ofUser(data.schedules, q.userId).filter((x) => x.dateStr.slice(0, 7) === month)
      .map(({ scheduleId, dateStr, content }) => ({ scheduleId, dateStr, content })) };
  },
  GetConversationRequest(q) {
    const list = Number(q.type) === 1 ? data.conversations.filter((c) => c.id === Number(q.id)) : ofUser(data.conversations, q.id);
    if (Number(q.type) === 1) {
      if (list.length === 0) return refused(NO_CONVERSATION);
      list[0].senderNewCount = 0;
    }
    return { res: 0, conversationList: list.map(({ userId, ...c }) => c) };
  },
  ReplyConversationRequest(q) {
    const c = data.conversations.find((x) => x.id === Number(q.resultId));
    if (!c) return refused(NO_CONVERSATION);
    if (!String(q.content || '').trim()) return refused(NO_ANSWER);
    if (c.infoList.filter((i) => i.conversactionSource !== 0).length >= c.maxConversationReplyTimes) return refused(REPLY_LIMIT);
    c.infoList.push({ content: q.content, conversactionSource: 1, replyTime: now() });
    return { res: 0 };
  },
  GetClassResultRequest(q) {
    return { res: 0, resultList: ofUser(data.classResults, q.userId).map(({ userId, ...r }) => r) };
  },
  GetMedalListRequest(q) {
    return { res: 0, medalList: ofUser(data.medals, q.userId).map(({ userId, ...m }) => m) };
  },
};

function answer(method, q) {
  if (method === 'getNewNotification') {
    return { newNotificationCount: ofUser(data.notices, q.userId).filter((n) => n.list === 'inbox' && !n.opened).length };
  }
  const name = method.replace(/Request$/, '') + 'Response';
  return { [name]: methods[method] ? methods[method](q) : refused(UNKNOWN_METHOD) };
}

const escape = (s) => String(s).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' })[c]);

function portalPage(userId) {
  const items = ofUser(data.newMessages, userId).map((m) => `<li><a href="${escape(m.url)}">${escape(m.title)}</a></li>`);
  return `<html><head><meta charset="utf-8"><title>New messages</title></head><body><ul>${items.join('')}</ul></body></html>`;
}

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (req.method === 'GET' && url.pathname === '/mschool/getAllListMobilePhotosManage.action') {
    res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' });
    return res.end(portalPage(url.searchParams.get('userId')));
  }
  if (req.method !== 'POST' || url.pathname !== '/mschool/servlet/clientServlet') {
    res.writeHead(404);
    return res.end();
  }
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    try {
      const form = new URLSearchParams(body);
      const result = answer(form.get('method') || '', JSON.parse(form.get('jsonString') || '{}'));
      res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
      res.end(JSON.stringify(result));
    } catch (e) {
      res.writeHead(400);
      res.end(String(e.message));
    }
  });
});

server.listen(port, '127.0.0.1', () => console.log(`school server stand-in on http://127.0.0.1:${port}`));
